/*
 * Gives every list row an 8 dp gap above it and adds the same gap below the row the adapter
 * reports as last, so the list also ends with space.
 */
package app.journey.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves 8 dp of space above every row and below the last one, so the rows of a list stand apart.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(Context context) {
        // applyDimension turns 8 dp into pixels once for this screen's density; at a density of
        // 2.0 that is 16 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = spacing;
        if (position == state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
