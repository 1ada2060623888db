/*
 * Holds shared test helpers. setUp runs before each test; it syncs the clock, starts the transit
 * server if this class has none yet, and clears the repository singleton. waitFor keeps idling the
 * main looper until a condition holds. stop and today build inputs on top of it.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.transit.Stop;
import app.transit.TransitRepository;
import stubserver.TransitServer;

/**
 * Shared by the tests: the stand-in server on the app's port, a fresh repository per test, and
 * waiting for Volley's answers, which arrive on the main looper.
 */
public final class AppTest {
    /**
     * Static so it lives across tests in one sandbox. It stays null while another sandbox holds
     * the port.
     */
    private static TransitServer server;

    private AppTest() {
    }

    /**
     * Starts the stand-in server once; a fresh repository (the app's singleton) every time; and
     * Robolectric's clock, which starts in 1970, set to now, so that "today" is today for the app.
     */
    public static void setUp() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (server == null) {
            try {
                // On BindException the field stays null, so the next setUp tries to start the
                // server again.
                server = TransitServer.start(8180, new File("stubs/data/transit.json"));
            } catch (BindException e) {
                // another Robolectric sandbox of this run already serves the port
            }
        }
        // Clearing the private static field makes the next getInstance build a new repository; a
        // renamed field would throw NoSuchFieldException here.
        Field instance = TransitRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each pass, so a condition that already holds returns
            // at once without idling.
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The first stop that the server finds for the name. */
    public static Stop stop(TransitRepository repository, String name) {
        List<Stop> found = new ArrayList<>();
        // If the search finds nothing, found stays empty and waitFor fails after 20 seconds
        // instead of returning null.
        repository.searchStops(name, found::addAll);
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    /** Today at the given time, to the minute. */
    public static Date today(int hour, int minute) {
        // For example, today(9, 5) gives the current day at 09:05:00.000 in the default time zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
