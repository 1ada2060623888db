// Stand-in for Google Maps' style loader: reads a JSON style from a raw resource. Written for
// this app, not the real library.
package mapmodel;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyles {
    private MapStyles() {
    }

    /**
     * Reads the whole raw resource as UTF-8 text. The text is not checked to be valid JSON.
     *
     * @throws Resources.NotFoundException when the resource is missing or can't be read
     */
    public static MapStyle loadStyle(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return new MapStyle(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Resources.NotFoundException error = new Resources.NotFoundException("can't read map style " + rawResId);
            error.initCause(e);
            throw error;
        }
    }
}
