package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import app.transit.TransitRepository;
import stubserver.TransitServer;

/**
 * Shared by the tests: the stand-in server on the app's port, a fresh repository per test, and
 * waiting for Volley's answers, which arrive on the main looper.
 */
public final class AppTest {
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
                server = TransitServer.start(8180, new File("stubs/data/transit.json"));
            } catch (BindException e) {
                // another Robolectric sandbox of this run already serves the port
            }
        }
        Field instance = TransitRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
