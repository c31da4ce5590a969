// Stand-in for the Mapbox Maps SDK's Mapbox entry point (the real SDK is a native renderer that
// cannot load on the JVM): keeps the application context given to getInstance.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static final Mapbox INSTANCE = new Mapbox();
    private static Context context;

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        Mapbox.context = context.getApplicationContext();
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
