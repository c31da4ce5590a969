// Stand-in for the Mapbox Maps SDK's RenderMode constants (the real SDK cannot load on the JVM).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int COMPASS = 4;
    public static final int NORMAL = 18;
}
