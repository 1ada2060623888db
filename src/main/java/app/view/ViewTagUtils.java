/*
 * Attaches release listeners to views through a tag and runs them when a view tree or a group's
 * descendants are disposed. Each view keeps one DisposableList under a tag key, made on first use
 * by addDisposeListener or by either dispose walk. Disposing calls release on the list of every
 * visited view, which runs its listeners latest first. release leaves the listeners in place, so a
 * second dispose runs them again.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;
import androidx.customview.poolingcontainer.PoolingContainerListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class ViewTagUtils {

	private static final int listTagKey = ViewTagKeys.listTagKey;
	private static final int booleanTagKey = ViewTagKeys.booleanTagKey;

	public static final void disposeViewTree(View view) {
		Intrinsics.checkNotNullParameter(view, "<this>");

		// getAllViews yields the view itself as well as all its descendants.
		Iterator<View> iterator = ViewKt.getAllViews(view).iterator();
		while (iterator.hasNext()) {
			View descendant = iterator.next();
			getOrCreateTag(descendant).release();
		}
	}

	public static final void disposeGroupTree(ViewGroup viewGroup) {
		Intrinsics.checkNotNullParameter(viewGroup, "<this>");

		// getDescendants leaves out the group itself, so its own listeners are not run.
		Iterator<View> iterator = ViewGroupKt.getDescendants(viewGroup).iterator();
		while (iterator.hasNext()) {
			View descendant = iterator.next();
			getOrCreateTag(descendant).release();
		}
	}

	/**
	 * The listener's onRelease runs when the view's tree (or its parent's children) is disposed.
	 */
	public static final void addDisposeListener(View view, PoolingContainerListener listener) {
		getOrCreateTag(view).add(listener);
	}

	/**
	 * A view with no list yet gets an empty one, so walking fresh views attaches lists that
	 * release nothing.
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
		Intrinsics.checkNotNullParameter(view, "<this>");

		// The boolean is boxed and stored under its own key, apart from the listener list.
		view.setTag(booleanTagKey, value);
	}
}
