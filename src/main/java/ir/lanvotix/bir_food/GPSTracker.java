/*
 * Returns the freshest last-known fix the device already has, without requesting new updates. It
 * checks location permission first, then compares the cached fix of each enabled provider by its
 * timestamp.
 */
package ir.lanvotix.bir_food;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

/**
 * The device's last known position, from whichever enabled provider has the newest fix.
 */
public class GPSTracker {
    private Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * Null when no provider has a fix or location permission is not granted.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Either fine or coarse permission is enough; only when both are missing does it return
        // null early.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers; a provider with no cached fix gives
        // null and is skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The strict comparison keeps the earlier provider when two timestamps are equal.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
