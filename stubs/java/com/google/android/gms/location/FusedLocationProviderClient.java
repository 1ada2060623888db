// Stand-in for Play Services' FusedLocationProviderClient: answers the last location from the
// platform LocationManager. Written for this app, not the real library.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER
    };

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The newest last-known fix of the GPS, network and fused providers (the more accurate one
     * when two are equally new), or null when none has one. The task completes through a post to
     * the main looper, and its listeners run on the main thread.
     *
     * @throws SecurityException when neither fine nor coarse location permission is granted
     */
    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission is required");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException unknownProvider) {
                continue;
            }
            if (location != null && (best == null || isBetter(location, best))) {
                best = location;
            }
        }
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        Location result = best;
        mainHandler.post(() -> source.setResult(result));
        return source.getTask();
    }

    private static boolean isBetter(Location candidate, Location current) {
        if (candidate.getTime() != current.getTime()) {
            return candidate.getTime() > current.getTime();
        }
        return candidate.hasAccuracy() && (!current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy());
    }
}
