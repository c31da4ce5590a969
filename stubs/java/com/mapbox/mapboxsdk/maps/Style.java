// Stand-in for the Mapbox Maps SDK's Style (the real SDK cannot load on the JVM): keeps the
// images, sources and layers it is given, by id.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Style {

    private final String uri;
    private final HashMap<String, Bitmap> images = new HashMap<>();
    private final LinkedHashMap<String, Source> sources = new LinkedHashMap<>();
    private final LinkedHashMap<String, Layer> layers = new LinkedHashMap<>();

    Style(Builder builder) {
        uri = builder.uri;
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addSource(Source source) {
        // A source whose id is already present replaces the old one here, where the SDK throws
        // CannotAddSourceException; addLayer likewise overwrites where the SDK throws
        // CannotAddLayerException.
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public boolean removeSource(Source source) {
        return sources.remove(source.getId()) != null;
    }

    public void addLayer(Layer layer) {
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    public boolean removeLayer(Layer layer) {
        return layers.remove(layer.getId()) != null;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }

    public static class Builder {

        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
