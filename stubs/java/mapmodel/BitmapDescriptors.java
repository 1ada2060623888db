// Stand-in for Google Maps' icon factory: makes marker icons from drawable resources. Written
// for this app, not the real library.
package mapmodel;

public final class BitmapDescriptors {
    private BitmapDescriptors() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
