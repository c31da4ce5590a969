// Stand-in for the Mapbox Maps SDK's Layer (the real SDK cannot load on the JVM): an id and the
// properties set on it, by name.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;

public abstract class Layer {

    private final String id;
    private final LinkedHashMap<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(@NonNull PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }
}
