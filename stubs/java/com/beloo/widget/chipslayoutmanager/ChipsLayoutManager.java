// Stand-in for the ChipsLayoutManager library: lays chips out left to right in rows that wrap
// when the width is used up. Written for this app from its callers, not the real library.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /** Gravity (builder b): where a chip lower than its row sits in it. */
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_BOTTOM = 3;
    /** Row strategy (builder c): where a row's unused width goes. */
    public static final int STRATEGY_START = 1;
    public static final int STRATEGY_CENTER = 2;
    public static final int STRATEGY_END = 3;

    private final boolean scrollingEnabled;
    private final int gravity;
    private final int rowStrategy;
    /** Height of all rows, and how far they are scrolled up. */
    private int contentHeight;
    private int scrollOffset;

    private ChipsLayoutManager(boolean scrollingEnabled, int gravity, int rowStrategy) {
        this.scrollingEnabled = scrollingEnabled;
        this.gravity = gravity;
        this.rowStrategy = rowStrategy;
    }

    /** The context is not needed by this stand-in; it is taken to keep the callers' shape. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The single-letter names are the ones the app calls. Defaults: scrolling enabled,
     * GRAVITY_TOP, STRATEGY_START.
     */
    public static final class Builder {
        private boolean scrollingEnabled = true;
        private int gravity = GRAVITY_TOP;
        private int rowStrategy = STRATEGY_START;

        private Builder() {
        }

        /** Scrolling enabled: with false the rows never scroll vertically. */
        public Builder d(boolean scrollingEnabled) {
            this.scrollingEnabled = scrollingEnabled;
            return this;
        }

        /** Gravity of chips within their row: GRAVITY_TOP, GRAVITY_CENTER or GRAVITY_BOTTOM. */
        public Builder b(int gravity) {
            if (gravity < GRAVITY_TOP || gravity > GRAVITY_BOTTOM) {
                throw new IllegalArgumentException("unknown gravity " + gravity);
            }
            this.gravity = gravity;
            return this;
        }

        /** Row strategy: STRATEGY_START packs chips to the left, CENTER centres, END right-aligns. */
        public Builder c(int rowStrategy) {
            if (rowStrategy < STRATEGY_START || rowStrategy > STRATEGY_END) {
                throw new IllegalArgumentException("unknown row strategy " + rowStrategy);
            }
            this.rowStrategy = rowStrategy;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(scrollingEnabled, gravity, rowStrategy);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Lets RecyclerView measure itself from the laid-out rows, so wrap_content works. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /** Lays out every item (the lists are short), row after row. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int start = getPaddingLeft();
        // With no width limit (unspecified measure) all chips fit in one row.
        int end = getWidthMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : getWidth() - getPaddingRight();
        int top = getPaddingTop() - scrollOffset;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthWithMargins(child);
            if (!row.isEmpty() && (long) start + rowWidth + width > end) {
                top += layoutRow(row, rowWidth, top, start, end);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, rowWidth, top, start, end);
        }
        contentHeight = top + scrollOffset - getPaddingTop();
        int maxOffset = maxScrollOffset();
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    /** Places one row's chips at top; returns the row height. */
    private int layoutRow(List<View> row, int rowWidth, int top, int start, int end) {
        int rowHeight = 0;
        for (View child : row) {
            rowHeight = Math.max(rowHeight, heightWithMargins(child));
        }
        int free = end == Integer.MAX_VALUE ? 0 : Math.max(0, end - start - rowWidth);
        int left = start;
        if (rowStrategy == STRATEGY_CENTER) {
            left += free / 2;
        } else if (rowStrategy == STRATEGY_END) {
            left += free;
        }
        for (View child : row) {
            int width = widthWithMargins(child);
            int height = heightWithMargins(child);
            int childTop = top;
            if (gravity == GRAVITY_CENTER) {
                childTop += (rowHeight - height) / 2;
            } else if (gravity == GRAVITY_BOTTOM) {
                childTop += rowHeight - height;
            }
            layoutDecoratedWithMargins(child, left, childTop, left + width, childTop + height);
            left += width;
        }
        return rowHeight;
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int heightWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolling only shifts the views that are already attached. None are recycled or newly
        // bound, so every item stays attached while off screen, unlike the library's manager,
        // which recycles views that scroll away.
        int offset = Math.max(0, Math.min(maxScrollOffset(), scrollOffset + dy));
        int moved = offset - scrollOffset;
        scrollOffset = offset;
        offsetChildrenVertical(-moved);
        return moved;
    }

    private int maxScrollOffset() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }
}
