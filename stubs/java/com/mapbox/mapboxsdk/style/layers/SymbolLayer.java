// Stand-in for the Mapbox Maps SDK's SymbolLayer (the real SDK cannot load on the JVM).
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    private final String sourceId;

    public SymbolLayer(String id, String sourceId) {
        super(id);
        this.sourceId = sourceId;
    }
}
