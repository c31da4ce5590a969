// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (the real SDK cannot load on the JVM).
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {

    void onMapReady(@NonNull MapboxMap mapboxMap);
}
