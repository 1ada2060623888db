/*
 * Starts a local transit server and the e-ticket backend, builds MainActivity under Robolectric,
 * and hands it to show, which prints its visible texts and saves a PNG of its window. When the
 * card system property is set, it also opens the ticket reading screen. It runs the services that
 * screen starts, presents the card image, runs the services again, and captures that screen the
 * same way. Both servers are stopped in the finally block even when a screen throws.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ETicketBackend;
import stubserver.ETicketServer;
import stubserver.TransitServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-in servers, launches
 * MainActivity under Robolectric, prints the texts on its screen and saves a PNG of its window to
 * target/screenshots/MainActivity.png; with -Dcard=image it then does the same for the reading
 * screen after holding the emulated card of that image to the phone. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric's clock starts in 1970; the app's "today" is today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        TransitServer server = TransitServer.start(8180, new File("stubs/data/transit.json"));
        ETicketServer eticket = ETicketBackend.start(RuntimeEnvironment.getApplication());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Idling the main looper runs the work that setup posted, so the screen captured next
            // already shows its results.
            shadowOf(Looper.getMainLooper()).idle();
            show(controller.get());
            // -Dcard=stubs/data/card-eticket.txt: open the reading screen and hold that card to the phone
            String card = System.getProperty("card");
            // Without the property the run ends after MainActivity, and the reading screen is
            // never built.
            if (card != null) {
                try (ActivityController<TicketReadActivity> reader = TicketReadActivityTest.open()) {
                    // the services it starts: the master data update, then the ban-list checks
                    TicketReadActivityTest.runStartedServices();
                    TicketReadActivityTest.present(reader, card);
                    // This second run picks up the services started by the read itself, so their
                    // broadcasts reach the screen before it is captured.
                    TicketReadActivityTest.runStartedServices();
                    show(reader.get());
                }
            }
        } finally {
            server.stop();
            eticket.stop();
        }
    }

    /**
     * The simple class name serves both as the heading of the printout and as the PNG file name,
     * so each activity class writes one file.
     */
    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " shows:");
        printTexts(root, "");
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero, so the activity must have been through setup first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots on the first run. Its result is ignored because it
        // returns false when the folder already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints every non-empty TextView. Each line is prefixed
     * with where, which is passed down so every descendant of nav_view carries the drawer tag. The
     * nav_view check must come before the visibility test, or the hidden drawer would be pruned
     * together with its whole subtree. Any other view that is not VISIBLE ends the walk on that
     * branch.
     */
    private static void printTexts(View view, String where) {
        // The closed drawer is invisible; its entries are listed all the same.
        if (view.getId() == com.prilario.wrapper.KomBus.R.id.nav_view) where = "[Seitenmenü, geschlossen] ";
        else if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + where + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), where);
            }
        }
    }
}
