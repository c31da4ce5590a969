/*
 * Lets the user pick a delivery point by tapping a Mapbox map, then posts that point to the server
 * and saves the returned address before moving on. onCreate wires the confirm footer and starts
 * the map. onMapReady loads the style, centres the camera and records each tap in location and
 * location_flag, redrawing one marker through addSymbolSourceAndLayerToMap. The footer calls
 * getLocation, which builds the success callback and hands it to change_guest_location for the
 * POST. On success the callback fills UserAdressValues and the user preferences, then opens
 * HomePage and finishes this activity.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Responses.ResponseSetAddresses;
import ir.lanvotix.bir_food.classes.UserAdressValues;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a user with no saved address starts: a tap on the map picks the point, and the confirm
 * sends it as UserAdresses' guest flow does, stores the answer and opens HomePage.
 */
public class FindLocation extends AppCompatActivity implements OnMapReadyCallback {
    private MapView mapView;
    private MapboxMap mapboxMap;
    /**
     * Set only once the style finishes loading; the marker code reads it on every tap.
     */
    private Style mapStyle;
    Gson gson;
    /**
     * Becomes true on the first tap and is never reset, so once it is true, location is non-null
     * when the footer is clicked.
     */
    Boolean location_flag = false;
    LatLng location = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_location);
        findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_flag == true) {
                    // The point goes to the server as decimal strings from String.valueOf, e.g. a
                    // latitude of 32.8502 is sent as "32.8502".
                    getLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                } else {
                    Toast.makeText(getApplicationContext(), "لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mapView = findViewById(R.id.map_view);
        // MapView needs the activity's lifecycle forwarded to it, starting with onCreate and the
        // saved state.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // onMapReady runs later, once the map is built.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // Style loading is asynchronous, so mapStyle stays null until onStyleLoaded runs.
        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-user/example-style-id"),
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        mapStyle = style;
                    }
                });
        // Opens on the same point that UserAdresses falls back to when the device has no fix.
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.8502, 59.223669), 13));
        mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(@NonNull LatLng point) {
                location_flag = true;
                location = point;
                addSymbolSourceAndLayerToMap(point);
                // Returning false leaves the click unconsumed, so other map click listeners still
                // receive it.
                return false;
            }
        });
    }

    /**
     * Replaces the single tap marker, as UserAdresses does.
     */
    private void addSymbolSourceAndLayerToMap(LatLng location) {
        // On the first tap neither the layer nor the source exists yet; the exception from that
        // case is swallowed so drawing goes on.
        try {
            // The layer is removed first because it reads from the source.
            mapStyle.removeLayer(mapStyle.getLayer("sample_layer_id"));
            mapStyle.removeSource(mapStyle.getSource("sample_source_id"));
        } catch (Exception e) {

        }
        // Point.fromLngLat takes longitude first, the reverse of LatLng's order.
        FeatureCollection featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude())));
        mapStyle.addSource(new GeoJsonSource("sample_source_id", featureCollection));
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default);
        // The icon is added under the same id on every tap, replacing the previous image.
        mapStyle.addImage("sample_image_id", icon);
        SymbolLayer symbolLayer = new SymbolLayer("sample_layer_id", "sample_source_id");
        symbolLayer.setProperties(PropertyFactory.iconImage("sample_image_id"), PropertyFactory.iconSize(1.0f));
        mapStyle.addLayer(symbolLayer);
        // Zooms to 14, one step closer than the opening zoom of 13.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14));
    }

    /**
     * Stores the point's address as UserAdresses.getLocation does, then opens HomePage.
     */
    public void getLocation(String lat, String lng) {
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                gson = new GsonBuilder().serializeNulls().create();
                // The response carries the address list, the index of the chosen address and that
                // address's id.
                ResponseSetAddresses responseSetAddresses = gson.fromJson(result, ResponseSetAddresses.class);
                UserAdressValues userAdressValues = UserAdressValues.getInstance();
                userAdressValues.setAddress_poition(responseSetAddresses.getAddressPosition());
                userAdressValues.setFromResponseNewAddress(responseSetAddresses.getUserAdresses());
                SharedPreferences sh_p = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sh_p.edit();
                // The saved coordinates come from the server's address at addressPosition, not
                // straight from the tapped point.
                editor.putString(getString(R.string.u_lat), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLat()));
                editor.putString(getString(R.string.u_lng), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLng()));
                editor.putString(getString(R.string.u_selected_address_id), String.valueOf(responseSetAddresses.getAddressId()));
                editor.putString(getString(R.string.u_selected_address_city_id), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getCity().getId()));
                // commit writes synchronously, so the values are stored before HomePage starts and
                // reads them.
                editor.commit();
                startActivity(new Intent(FindLocation.this, HomePage.class));
                // Finishing removes this screen, so back from HomePage does not return to the map.
                finish();
            }
        };
        // The callback runs only on a successful response; on a network error Get_Response shows a
        // dialog and the user stays on the map.
        change_guest_location(callback, lat, lng);
    }

    /**
     * Guest flow: only the stored number and the chosen point are sent.
     */
    public void change_guest_location(VolleyCallback callback, String user_lat, String user_lng) {
        SharedPreferences ets_preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        // An empty string is sent when no number has been stored.
        String u_number = ets_preferences.getString(getString(R.string.u_number), "");
        Map<String, String> para = new HashMap<>();
        para.put("action", "MobileGetGusetAddress");
        para.put("number", u_number);
        para.put("address_lat", user_lat);
        para.put("address_lng", user_lng);
        // Get_Response posts these pairs as form fields.
        new Get_Response(getApplicationContext(), this).get_response(callback, para);
    }
}
