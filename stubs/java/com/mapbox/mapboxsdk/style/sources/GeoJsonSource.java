// Stand-in for the Mapbox Maps SDK's GeoJsonSource (the real SDK cannot load on the JVM): keeps
// its features.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

public class GeoJsonSource extends Source {

    private final FeatureCollection features;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }
}
