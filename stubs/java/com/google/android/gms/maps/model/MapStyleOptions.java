// Stand-in for Google Maps' MapStyleOptions: holds the JSON style text, nothing is rendered with
// it, and reads such a style from a raw resource. Written for this app, not the real library.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /**
     * Reads the whole raw resource as UTF-8 text. The text is not checked to be valid JSON.
     *
     * @throws Resources.NotFoundException when the resource is missing or can't be read
     */
    public static MapStyleOptions loadRawResourceStyle(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Resources.NotFoundException error = new Resources.NotFoundException("can't read map style " + rawResId);
            error.initCause(e);
            throw error;
        }
    }

    /** The style as JSON text (an array of style rules). */
    public String getJson() {
        return json;
    }
}
