/*
 * Passes the given Looper to Handler, so its messages and runnables run on that looper's thread.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that runs on the looper it is given; AvailabilityHandler extends it.
 */
public class IpcHandler extends Handler {
    public IpcHandler(Looper looper) {
        super(looper);
    }
}
