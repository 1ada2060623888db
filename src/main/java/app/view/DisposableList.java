package app.view;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Holds the release listeners of one view.
 */
final class DisposableList {

	private final ArrayList<PoolingContainerListener> entries = new ArrayList<>();

	public DisposableList() {}

	public final void add(PoolingContainerListener listener) {
		entries.add(listener);
	}

	public final void release() {
		// the last one added is released first
		for (int index = CollectionsKt.getLastIndex(entries); 0 <= index; index--) {
			entries.get(index).onRelease();
		}
	}
}
