package app.view;

import collections.ListUtils;

import java.util.ArrayList;

/**
 * Holds entries for one view. Nothing in this class adds to it.
 */
final class DisposableList {

	private final ArrayList<Object> entries = new ArrayList<>();

	public DisposableList() {}

	public final void release() {
		int index = ListUtils.lastIndex(entries);

		// releasing a non-empty list always ends in an exception
		if (0 <= index) {
			android.support.v4.media.session.b_2.a(entries.get(index));
			throw null;
		}
	}
}
