/*
 * Static helpers that read styled attributes and prefer values loaded through AppCompat over the
 * array's raw value. The helpers also resolve theme attribute references for dimensions and check
 * the font scale against fixed thresholds.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

public abstract class ResourceResolver {
  
  /**
   * A resource id loaded through AppCompatResources wins. The array's own value is used when there is
   * no id or the load returns null.
   */
  public static ColorStateList resolveColorStateList(Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList colors = AppCompatResources.getColorStateList(context, resourceId);
        if (colors != null) {
          return colors;
        }
      }
    }
    
    return attributes.getColorStateList(index);
  }
  
  /**
   * Same resolution as resolveColorStateList, but for AppCompat's TintTypedArray wrapper.
   */
  public static ColorStateList resolveTintColorStateList(Context context, TintTypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList colors = AppCompatResources.getColorStateList(context, resourceId);
        if (colors != null) {
          return colors;
        }
      }
    }
    
    return attributes.getColorStateList(index);
  }
  
  public static int resolveDimensionPixelSize(Context context, TypedArray attributes, int index, int defaultValue) {
    TypedValue value = new TypedValue();
    // A TYPE_ATTRIBUTE value is a reference to a theme attribute. Its data field holds that
    // attribute's id, which is then looked up in the context's theme.
    if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
      // The single-entry array puts the referenced attribute at index 0. If the theme does not
      // define it, defaultValue is used.
      TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{value.data});
      int size = themeAttributes.getDimensionPixelSize(0, defaultValue);
      // Recycled before returning, because the styled-attributes array was obtained here.
      themeAttributes.recycle();
      return size;
    }
    
    return attributes.getDimensionPixelSize(index, defaultValue);
  }
  
  public static Drawable resolveDrawable(Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        if (drawable != null) {
          return drawable;
        }
      }
    }
    
    return attributes.getDrawable(index);
  }
  
  /**
   * Returns whichever index to read next: index when the array has a value there, otherwise
   * fallbackIndex. It never returns the value itself.
   */
  static int resolveAttrValue(TypedArray attributes, int index, int fallbackIndex) {
    return attributes.hasValue(index) ? index : fallbackIndex;
  }
  
  /**
   * Returns null when the attribute is absent or not a resource reference, so callers must handle
   * a missing text appearance.
   */
  public static TextAppearance resolveTextAppearance(Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        return new TextAppearance(context, resourceId);
      }
    }
    
    return null;
  }
  
  /**
   * Thresholds are inclusive: a font scale of exactly 1.3 counts as large, and exactly 2.0 counts
   * as extra large.
   */
  public static boolean isLargeFontScale(Context context) {
    return context.getResources().getConfiguration().fontScale >= 1.3F;
  }
  
  public static boolean isExtraLargeFontScale(Context context) {
    return context.getResources().getConfiguration().fontScale >= 2.0F;
  }
}
