package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.d3_2;
import androidx.core.view.e3;

import checks.NullChecks;

import java.util.Iterator;

public abstract class ViewTagUtils {

	private static final int listTagKey = ViewTagKeys.listTagKey;
	private static final int booleanTagKey = ViewTagKeys.booleanTagKey;

	public static final void disposeViewTree(View view) {
		NullChecks.checkParameterNotNull(view, "<this>");

		Iterator iterator = e3.a(view).iterator();
		while (iterator.hasNext()) {
			View descendant = (View) iterator.next();
			// release() throws for a non-empty list, so the loop stops at the first view whose
			// list holds entries.
			DisposableList tag = getOrCreateTag(descendant);
			tag.release();
		}
	}

	public static final void disposeGroupTree(ViewGroup viewGroup) {
		NullChecks.checkParameterNotNull(viewGroup, "<this>");

		Iterator iterator = d3_2.a(viewGroup).iterator();
		while (iterator.hasNext()) {
			View descendant = (View) iterator.next();
			DisposableList tag = getOrCreateTag(descendant);
			tag.release();
		}
	}

	/**
	 * A view without a list gets an empty one attached, so callers never see null and the tag
	 * stays set afterwards.
	 */
	private static final DisposableList getOrCreateTag(View view) {
		int listKey = listTagKey;
		DisposableList existing = (DisposableList) view.getTag(listKey);
		DisposableList list;
		if (existing != null) {
			list = existing;
		} else {
			DisposableList newList = new DisposableList();
			view.setTag(listKey, newList);
			list = newList;
		}
		return list;
	}

	public static final void setBooleanTag(View view, boolean value) {
		NullChecks.checkParameterNotNull(view, "<this>");

		int key = booleanTagKey;
		// The value is stored as a Boolean under its own key, apart from the list tag.
		view.setTag(key, value);
	}
}
