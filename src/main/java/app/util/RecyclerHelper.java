package app.util;

public abstract class RecyclerHelper {
    /**
     * Both calls run only when the Runnable given to postOnAnimation runs, requestLayout first.
     */
    public static void postLayoutUpdates(final androidx.recyclerview.widget.RecyclerView.LayoutManager manager) {
        manager.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                manager.requestLayout();
                manager.requestSimpleAnimationsInNextLayout();
            }
        });
    }
}
