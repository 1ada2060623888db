/*
 * Checks AvailabilityHandler's handling of the platform availability service, where message 1
 * posts a notification and any other value is only logged. It also checks that
 * ConnectionResultCreator and FeatureCreator rebuild equal objects from parcels written by the
 * library's own types.
 */
package app.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {

    private static void handle(Application app, int what) {
        // Message.obtain with a null target gives a bare message; calling handleMessage directly
        // runs the handler synchronously, with no looper.
        new AvailabilityHandler(GoogleApiAvailability.getInstance(), app).handleMessage(Message.obtain(null, what));
    }

    @Test
    public void missingPlayServicesGetTheirNotification() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Message 1 is handled while a package of this name is installed in the shadow package
        // manager, and exactly one notification must follow.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        handle(app, 1);
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void otherMessagesAreOnlyLogged() {
        Application app = RuntimeEnvironment.getApplication();
        handle(app, 2);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // The log text must match exactly, including the message number.
        assertTrue(ShadowLog.getLogsForTag("GoogleApiAvailability").stream()
                .anyMatch(log -> log.msg.equals("Don't know how to handle this message: 2")));
    }

    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets the creator read the fields
        // from the start.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void creatorsReadTheLibraryRecords() {
        ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null, "sign in first");
        assertEquals(result, roundTrip(result, new ConnectionResultCreator()));
        Feature feature = new Feature("timetable", 2, 5L);
        assertEquals(feature, roundTrip(feature, new FeatureCreator()));
    }
}
