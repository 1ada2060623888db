// Stand-in for a Google Maps style: holds the JSON style text, nothing is rendered with it.
// Written for this app, not the real library.
package mapmodel;

public final class MapStyle {
    private final String json;

    public MapStyle(String json) {
        this.json = json;
    }

    /** The style as JSON text (an array of style rules). */
    public String getJson() {
        return json;
    }
}
