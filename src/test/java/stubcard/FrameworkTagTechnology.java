/*
 * Groups two Robolectric shadows that declare no methods, so calls on IsoDep and
 * BasicTagTechnology reach the framework's real code. The holder class itself is never
 * instantiated.
 */
package stubcard;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implements;

/**
 * Part of the host: Robolectric's own shadows of IsoDep and BasicTagTechnology answer transceive
 * with canned bytes. These empty shadows (robolectric.properties) replace them, so the framework's
 * code runs as on a device and talks to the tag's service, e.g. EmulatedCard.
 */
public final class FrameworkTagTechnology {

    private FrameworkTagTechnology() {
    }

    @Implements(IsoDep.class)
    public static class IsoDepShadow {
    }

    /**
     * BasicTagTechnology is not public, so its shadow names it by class name string.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class BasicTagTechnologyShadow {
    }
}
