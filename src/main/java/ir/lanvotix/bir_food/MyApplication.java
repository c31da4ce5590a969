package ir.lanvotix.bir_food;

import android.app.Application;

import com.mapbox.mapboxsdk.Mapbox;

/**
 * Starts the map library once for the process; Coustom_Toast builds its toasts on its context.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
    }
}
