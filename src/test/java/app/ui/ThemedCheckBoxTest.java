/*
 * Checks when ThemedCheckBox takes its button tint. Built from a themed context it has none at
 * first. Once it is attached to an activity's content it takes the theme's colorControlActivated,
 * and it drops the tint again when theme colours are switched off. A buttonTint given in the
 * layout attributes takes precedence over the theme colour.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.prilario.wrapper.KomBus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemedCheckBoxTest {

    /**
     * The box is built from this themed context, so its colour attributes resolve against
     * AppTheme; the plain activity only hosts it.
     */
    private final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void themeColoursTintTheBoxOnceItIsShown() {
        ThemedCheckBox box = new ThemedCheckBox(themed, Robolectric.buildAttributeSet().build());
        // No tint exists right after construction; it appears only once the box is attached to a
        // window.
        assertNull(CompoundButtonCompat.getButtonTintList(box));
        activity.setContentView(box);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        // Reads the colour for the enabled and checked states together, with 0 returned if no
        // entry of the list matches them.
        int checked = tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        assertEquals(MaterialColors.getColor(box, R.attr.colorControlActivated), checked);

        // Switching theme colours off removes the tint entirely rather than falling back to
        // another colour.
        box.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }

    @Test
    public void buttonTintOfTheLayoutWins() {
        ThemedCheckBox box = new ThemedCheckBox(themed,
                Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "@color/accent").build());
        activity.setContentView(box);
        assertEquals(ContextCompat.getColor(themed, R.color.accent),
                CompoundButtonCompat.getButtonTintList(box).getDefaultColor());
    }
}
