package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.n0_2;

import com.google.android.material.internal.ThemeEnforcement;

import app.color.ThemeColors;
import app.overlay.ThemeOverlayWrapper;
import app.theme.ResourceResolver;

import app.resources.Attrs;
import app.resources.ResourceIds;
import app.resources.Styles;

/**
 * A checkbox whose context is wrapped with a theme overlay and which can take its tint from theme
 * colours.
 */
public class ThemedCheckBox extends n0_2 {
    private static final int defaultStyleRes = Styles.themedCheckBox;
    /**
     * Rows pair with colorsList by index: enabled+checked, enabled+unchecked, disabled+checked,
     * disabled+unchecked. A negated id means that state is absent.
     */
    private static final int[][] stateMatrix = new int[][] {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked },
            {-android.R.attr.state_enabled, android.R.attr.state_checked },
            {-android.R.attr.state_enabled, -android.R.attr.state_checked }
    };

    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.themedCheckBoxStyle);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);

        // Reassigned from getContext() so that attribute and colour lookups see the wrapped theme
        // rather than the caller's context.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        ResourceIds.themedCheckBox,
                        defStyleAttr,
                        defaultStyleRes);

        if (a.hasValue(ResourceIds.themedCheckBoxButtonTint)) {
            androidx.core.widget.c_2.d(this, ResourceResolver.resolveColorStateList(context, a, ResourceIds.themedCheckBoxButtonTint));
        }

        useMaterialThemeColors = a.getBoolean(ResourceIds.themedCheckBoxUseMaterialThemeColors, false);

        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    /**
     * The list is built once and cached, so theme colours are read only on the first call.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[][] states = stateMatrix;

            int selectedColor = ThemeColors.getThemeColor(this, Attrs.selectedColor);
            int normalColor = ThemeColors.getThemeColor(this, Attrs.normalColor);
            int colorSurface = ThemeColors.getThemeColor(this, Attrs.surfaceColor);

            int[] colorsList = new int[states.length];

            colorsList[0] = ThemeColors.blend(colorSurface, selectedColor, 1f);
            colorsList[1] = ThemeColors.blend(colorSurface, normalColor, 0.54f);
            // Both disabled rows use the same 0.38 value, so checked and unchecked look alike when
            // disabled.
            colorsList[2] = ThemeColors.blend(colorSurface, normalColor, 0.38f);
            colorsList[3] = ThemeColors.blend(colorSurface, normalColor, 0.38f);

            tintList = new ColorStateList(states, colorsList);
        }
        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs only when the flag is set and c_2.b(this) returns null.
        if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false hands null to c_2.d. The cached list is kept for a later true.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        androidx.core.widget.c_2.d(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
