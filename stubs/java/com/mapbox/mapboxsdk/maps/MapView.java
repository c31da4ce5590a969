// Stand-in for the Mapbox Maps SDK's MapView (the real one is a native renderer that cannot load
// on the JVM): a plain view painting a solid placeholder; a tap (touch up, or performClick at the
// centre) reaches the map's click listeners as a LatLng.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final MapboxMap mapboxMap = new MapboxMap();
    private float tapX = Float.NaN;
    private float tapY = Float.NaN;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mapboxMap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4DA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        float density = getResources().getDisplayMetrics().density;
        float dx = Float.isNaN(tapX) ? 0 : (tapX - getWidth() / 2f) / density;
        float dy = Float.isNaN(tapY) ? 0 : (tapY - getHeight() / 2f) / density;
        tapX = Float.NaN;
        tapY = Float.NaN;
        mapboxMap.onTap(dx, dy);
        return true;
    }
}
