/*
 * Applies Material Components checkbox styling to an AppCompat check box. The constructor wraps
 * the context in the Material theme overlay, applies an explicit buttonTint attribute and records
 * the useMaterialThemeColors flag; when the view is attached, theme-derived tint colors are
 * applied if the flag is set and no tint exists, and setUseMaterialThemeColors switches them on or
 * off at any time.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import app.theme.ResourceResolver;

public class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Fallback style used when neither the attributes nor the theme's style attribute set a value.
     */
    private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Row order must match the color indices in getMaterialThemeColorsTintList; a negative id
     * matches the state being absent.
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
        // Uses the theme's checkboxStyle attribute as the default style.
        this(context, attrs, R.attr.checkboxStyle);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);

        // Reads attributes against the overlay-wrapped context the superclass received, not the
        // one passed in.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialCheckBox,
                        defStyleAttr,
                        defaultStyleRes);

        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, ResourceResolver.resolveColorStateList(context, a, R.styleable.MaterialCheckBox_buttonTint));
        }

        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

        // Returns the TypedArray to the shared pool; it must not be used afterwards.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, with colors resolved from the view's theme: an enabled unchecked
        // box gets colorOnSurface at 54% opacity laid over colorSurface, and a disabled box gets
        // 38% in either check state.
        if (tintList == null) {
            int selectedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int normalColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] colorsList = new int[stateMatrix.length];

            colorsList[0] = MaterialColors.layer(colorSurface, selectedColor, 1f);
            colorsList[1] = MaterialColors.layer(colorSurface, normalColor, 0.54f);
            colorsList[2] = MaterialColors.layer(colorSurface, normalColor, 0.38f);
            colorsList[3] = MaterialColors.layer(colorSurface, normalColor, 0.38f);

            tintList = new ColorStateList(stateMatrix, colorsList);
        }
        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs only when the flag is set and no button tint is set.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the button tint. The cached list is kept for a later true.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
