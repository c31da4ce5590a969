// Stand-in for the Mapbox Maps SDK's CameraUpdate: a camera target and/or zoom to move to
// (null target or NaN zoom keeps the current one).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdate {

    public final LatLng target;
    public final double zoom;

    CameraUpdate(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
