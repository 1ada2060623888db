/*
 * Reads and changes, through PackageManager, whether one component class of the app's own package
 * is enabled. Each check queries the current setting afresh and logs it, while setEnabled writes
 * an explicit enabled or disabled state.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageComponentHandler {

    public final Context context;
    public final String className;

    public PackageComponentHandler(Context context, String componentClassName) {
        this.context = context;
        this.className = componentClassName;
    }

    public int getComponentState() {
        int componentEnabledState = this.context.getPackageManager().getComponentEnabledSetting(new ComponentName(context.getPackageName(), this.className));
        Log.d("PackageComponentHandler", "componentEnabledState for cls '" + className + "' = " + componentEnabledState);
        return componentEnabledState;
    }

    /**
     * In the manifest default state (COMPONENT_ENABLED_STATE_DEFAULT), both isEnabled and
     * isDisabled return false.
     */
    public boolean isEnabled() {
        return getComponentState() == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public boolean isDisabled() {
        return getComponentState() == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public void setEnabled(boolean enable) {
        PackageManager pm = this.context.getPackageManager();
        // DONT_KILL_APP keeps the app process running while the setting changes.
        pm.setComponentEnabledSetting(new ComponentName(this.context.getPackageName(), this.className), enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
