// Stand-in for the Mapbox Maps SDK's MapboxMap (the real SDK cannot load on the JVM): a camera
// (target, zoom), a style loaded at once, and taps turned into LatLng by a linear projection.
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    private final List<OnMapClickListener> onMapClickListeners = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent(this);
    private LatLng target = new LatLng(0, 0);
    private double zoom;
    private Style style;

    MapboxMap() {
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        style = new Style(builder);
        callback.onStyleLoaded(style);
    }

    public void getStyle(@NonNull Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        }
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        onMapClickListeners.add(listener);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Double.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    // dx, dy: the tap's offset from the view's centre in dp; a 512 dp wide world at zoom 0.
    void onTap(float dx, float dy) {
        double degrees = 360 / (512 * Math.pow(2, zoom));
        double latitude = Math.max(-85, Math.min(85, target.getLatitude() - dy * degrees));
        LatLng point = new LatLng(latitude, target.getLongitude() + dx * degrees);
        for (OnMapClickListener listener : new ArrayList<>(onMapClickListeners)) {
            if (listener.onMapClick(point)) {
                return;
            }
        }
    }

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }
}
