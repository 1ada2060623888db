/*
 * Runs a Google Play services availability check on a looper thread. A message with what == 1
 * reads the status for the application context and shows the platform error notification only when
 * that status is user-resolvable. Any other message code is logged as a warning and ignored.
 */
package app.availability;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

import app.ipc.IpcHandler;

final class AvailabilityHandler extends IpcHandler {

    final GoogleApiAvailability availability;
    private final Context appContext;

    public AvailabilityHandler(GoogleApiAvailability availability, Context context) {
        // Uses the calling thread's looper when it has one; a thread without a looper gets the
        // main looper instead.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        // Only the application context is kept, so the handler never holds the passed context
        // itself, such as an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 1:
                int status = availability.isGooglePlayServicesAvailable(appContext);
                if (availability.isUserResolvableError(status)) {
                    availability.showErrorNotification(appContext, status);
                }
                break;
            default:
                int what = message.what;
                StringBuilder sb = new StringBuilder();
                sb.append("Don't know how to handle this message: ");
                sb.append(what);
                Log.w("GoogleApiAvailability", sb.toString());
                break;

        }
    }
}
