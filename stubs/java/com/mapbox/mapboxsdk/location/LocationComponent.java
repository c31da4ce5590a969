// Stand-in for the Mapbox Maps SDK's LocationComponent (the real SDK cannot load on the JVM): keeps
// its settings and last location, and moves the map's camera while tracking.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class LocationComponent {

    private final MapboxMap mapboxMap;
    private LocationComponentActivationOptions options;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;
    private Location lastLocation;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Calls made before this one still take effect here, where the SDK throws
     * LocationComponentNotInitializedException.
     */
    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.options = options;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void forceLocationUpdate(Location location) {
        lastLocation = location;
        if (tracking()) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    public void zoomWhileTracking(double zoomLevel) {
        if (tracking()) {
            mapboxMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    private boolean tracking() {
        // Only CameraMode.TRACKING counts as tracking here, while the SDK also moves the camera in
        // its other tracking modes.
        return options != null && enabled && cameraMode == CameraMode.TRACKING;
    }
}
