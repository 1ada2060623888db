/*
 * Disables one of the app's activity components through PackageComponentHandler, then enables it
 * again, and checks that isEnabled and isDisabled report opposite values after each change.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageComponentHandlerTest {

    @Test
    public void componentIsDisabledAndEnabledAgain() {
        PackageComponentHandler handler = new PackageComponentHandler(RuntimeEnvironment.getApplication(),
                "com.prilario.wrapper.Fahrplan.Activity.ImpressumActivity");
        handler.setEnabled(false);
        assertTrue(handler.isDisabled());
        assertFalse(handler.isEnabled());
        handler.setEnabled(true);
        assertTrue(handler.isEnabled());
        assertFalse(handler.isDisabled());
    }
}
