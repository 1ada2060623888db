package app.util2;

public abstract class RecyclerHelper {
    /**
     * Both calls run only when the Runnable given to r1 runs, with C1 before D1.
     */
    public static void postLayoutUpdates(final androidx.recyclerview.widget.RecyclerView.p_2 manager) {
        manager.r1(new Runnable() {
            @Override
            public void run() {
                manager.C1();
                manager.D1();
            }
        });
    }
}
