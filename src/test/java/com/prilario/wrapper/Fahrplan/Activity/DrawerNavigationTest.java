/*
 * Walks the navigation drawer through every screen it leads to, starting from MainActivity. Each
 * menu entry is reached by opening the drawer from the options menu. The entry must close the
 * drawer and start the expected activity, which is then built from the recorded intent to carry
 * the round on. Picking the entry of the screen already shown must start nothing. A last test
 * checks that one entry sends an ACTION_VIEW intent whose URL comes from the string resources.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    @Before
    public void setUp() throws Exception {
        AppTest.setUp();
    }

    /** Lets the drawer's slide run for a second of frames; Robolectric draws none itself. */
    private static void slide(DrawerLayout drawer) {
        // Each computeScroll continues the drawer's settle animation by the time just idled, so
        // isDrawerOpen reflects the final position afterwards.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer from the menu and picks the entry; returns the screen it starts. */
    private static Intent choose(Activity activity, int entry) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(R.id.open_menu);
        slide(drawer);
        // The drawer opens from the end edge, so it is checked with Gravity.END.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // Returns null when the entry started no activity; the round in
        // drawerLeadsFromScreenToScreen relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerLeadsFromScreenToScreen() {
        // entries and screens are parallel arrays: entry i must lead to screens[i], and the last
        // entry brings the round back to MainActivity.
        int[] entries = {R.id.side_nav_stops, R.id.side_nav_plans, R.id.side_nav_ticket, R.id.side_nav_my_ticket, R.id.side_nav_impressum, R.id.side_nav_search};
        @SuppressWarnings("unchecked") Class<? extends Activity>[] screens = new Class[]{BoardActivity.class, PlanActivity.class, TicketReadActivity.class, MeineTicketsActivity.class, ImpressumActivity.class, MainActivity.class};
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < entries.length; i++) {
            Intent intent = choose(activity, entries[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen is built from the intent actually sent, so the next round starts on the
            // screen the drawer opened.
            activity = Robolectric.buildActivity(screens[i], intent).setup().get();
            // the current screen's own entry only closes the drawer
            assertNull(choose(activity, entries[i]));
        }
    }

    @Test
    public void deutschlandticketOpensTheBrowser() {
        ImpressumActivity activity = Robolectric.buildActivity(ImpressumActivity.class).setup().get();
        Intent intent = choose(activity, R.id.side_nav_deutschlandticket);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_dticket_kaufen)), intent.getData());
    }
}
