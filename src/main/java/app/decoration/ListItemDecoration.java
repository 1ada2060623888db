/*
 * A RecyclerView decoration that paints separator lines in onDraw, beneath the rows, using a paint
 * and a pixel inset fixed at construction.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin grey line below every row but the last, indented on both sides by the given dp.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int inset;

    public ListItemDecoration(Context context, int insetDp) {
        // Converts the dp inset to whole pixels for the screen's density, e.g. 16 dp at density 2
        // gives 32 px.
        inset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetDp, context.getResources().getDisplayMetrics()));
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached child views are walked, and the last one is skipped, so the bottom-most
        // visible row gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom();
            canvas.drawLine(parent.getPaddingLeft() + inset, y, parent.getWidth() - parent.getPaddingRight() - inset, y, paint);
        }
    }
}
