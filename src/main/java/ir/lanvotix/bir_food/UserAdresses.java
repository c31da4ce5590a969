/*
 * Shows the user's saved delivery addresses and lets them add one by tapping a point on a map
 * inside a dialog. onCreate loads the address list from the UserAdressValues singleton into a
 * RecyclerView adapter, reads the login flag and city from preferences, and may ask the server for
 * the city at the device's position. Tapping the new-address panel checks location permission,
 * then opens either the logged-in dialog (phone, address text, city spinner and map) or the guest
 * dialog (map only). Each dialog's MapView calls onMapReady, whose tap listener fills location and
 * location_flag; submitting sends a request through Get_Response whose response updates the
 * singleton, preferences and adapter.
 */
package ir.lanvotix.bir_food;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Responses.ResponseFindCity;
import ir.lanvotix.bir_food.Responses.ResponseSetAddresses;
import ir.lanvotix.bir_food.classes.CitiesBean;
import ir.lanvotix.bir_food.classes.CityList;
import ir.lanvotix.bir_food.classes.UserAddress;
import ir.lanvotix.bir_food.classes.UserAdressValues;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAdresses extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    /**
     * Update interval for the location engine, 1000 ms; initLocationEngine passes it to
     * LocationEngineRequest.Builder.
     */
    private static final long DEFAULT_INTERVAL_IN_MILLISECONDS = 1000L;
    /**
     * 1000 × 5 = 5000 ms, the longest the engine may hold batched updates before delivering them.
     */
    private static final long DEFAULT_MAX_WAIT_TIME = DEFAULT_INTERVAL_IN_MILLISECONDS * 5;
    /**
     * Replaced by each map dialog; releaseDialogMap acts on whichever MapView was stored last.
     */
    private MapView mapView;
    /**
     * Set in onMapReady; the location callback and onPermissionResult read it, so it points at the
     * map of the most recent dialog.
     */
    private MapboxMap mapboxMap;
    private PermissionsManager permissionsManager;
    private LocationEngine locationEngine;
    /**
     * Created once in onCreate and reused, because removeLocationUpdates in onDestroy and
     * releaseDialogMap must receive the same instance that requestLocationUpdates registered.
     */
    private LocationChangeListeningActivityLocationCallback callback;
    /**
     * Null until the current map's style has loaded; onMapReady resets it and the tap listener
     * checks it before addSymbolSourceAndLayerToMap uses it.
     */
    private Style mapStyle;

    /**
     * Taken from the UserAdressValues singleton and handed to the adapter, so the two share the
     * same list object.
     */
    private List<UserAddress> userAdresses;
    /**
     * Index of the selected address, read from the singleton and used to preselect and scroll the
     * list.
     */
    private int address_poition = 0;
    UserAddressAdapter userAddressAdapter;
    Gson gson;
    UserAdressValues userAdressValues;

    /**
     * Defaults that onCreate replaces with stored preferences, then possibly with the server's
     * city lookup and the spinner choice; set_new_user_address sends city_code as the address
     * city.
     */
    String city_code = "1";
    String city_name = "بیرجند";

    RelativeLayout panel_new_address;
    Spinner spinner_city;
    List<CitiesBean> citiesList;

    /**
     * True only after the user has tapped the current dialog's map; onMapReady sets it back to
     * false for each new map.
     */
    Boolean location_flag = false;
    /**
     * Kept so each dialog's MapView.onCreate receives the activity's saved state bundle.
     */
    Bundle savedInstanceState;
    /**
     * Last tapped map point, read by both dialogs' submit paths. onCreate declares a local
     * Location of the same name that hides this field there.
     */
    LatLng location = null;

    /**
     * Request code 101, used both for the permission requests and for the settings screen started
     * in showAlertDialog.
     */
    int Location_PERMISSION_REQUEST_ID = 101;
    RecyclerView RCV_user_address;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_adresses);
        // Created before any map exists, so the same callback instance is available when
        // initLocationEngine registers it.
        callback = new LocationChangeListeningActivityLocationCallback(this);
        this.savedInstanceState = savedInstanceState;
        panel_new_address = findViewById(R.id.panel_new_address);
        TextView txt_new_address = findViewById(R.id.txt_new_address);
        SharedPreferences preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        // The login flag decides the panel label here and which dialog the panel opens.
        Boolean u_login_flag = preferences.getBoolean(getString(R.string.u_login_flag), false);
        String u_number = preferences.getString(getString(R.string.u_number), "");
        // Guest users get a different panel text.
        if (u_login_flag == false) {
            txt_new_address.setText("تغییر آدرس");
        }

        // Stored values take precedence over the field defaults; the fallbacks match those
        // defaults, so a first run keeps code "1".
        city_code = preferences.getString(getString(R.string.u_city_code), "1");
        city_name = preferences.getString(getString(R.string.u_city_name), "بیرجند");
        // Cities from the CityList singleton; showAlertNewUsserAddressDialog builds its spinner
        // from this list.
        citiesList = CityList.getInstance().getCities();

        // When GPSTracker yields no location, no lookup is made and the city from preferences
        // stays.
        GPSTracker gps = new GPSTracker(UserAdresses.this);
        Location location = gps.getLocation();
        if (location != null) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            VolleyCallback callback_city = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ResponseFindCity value = gson.fromJson(result, ResponseFindCity.class);
                    // The lookup runs asynchronously. On status "success" it replaces city_code
                    // and city_name; on any other status only the server's message is shown. A
                    // dialog opened before the reply arrives preselects whatever city_code held at
                    // that moment.
                    if (value.getStatus().equals("success")) {
                        city_code = String.valueOf(value.getCity().getId());
                        city_name = value.getCity().getName();
                    } else {
                        Toast.makeText(UserAdresses.this, "" + value.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            findCityByLatLng(callback_city, lat, lng);
        }
        userAdressValues = UserAdressValues.getInstance();
        userAdresses = userAdressValues.getUserAdresses();
        address_poition = userAdressValues.getAddress_poition();
        // The selected address id is stored as a string and parsed here; the default "0" applies
        // when nothing is stored, and a non-numeric stored value would make parseInt throw
        // NumberFormatException.
        int user_selected_address_id = Integer.parseInt(preferences.getString(getString(R.string.u_selected_address_id), "0"));
        // ANDROID_ID of the device, passed to the adapter as its token.
        String token = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RCV_user_address = findViewById(R.id.RCV_userAddress);
        // The adapter receives the shared list, the RecyclerView, the token, this activity and the
        // stored selected id.
        userAddressAdapter = new UserAddressAdapter(userAdresses, RCV_user_address, token, this, user_selected_address_id);
        RCV_user_address.setAdapter(userAddressAdapter);
        RCV_user_address.setLayoutManager(new LinearLayoutManager(this));
        RCV_user_address.setHasFixedSize(true);
        // Marks the singleton's selected position in the adapter, then scrolls so that row is
        // visible before the refresh.
        userAddressAdapter.setdefault(address_poition);
        RCV_user_address.scrollToPosition(address_poition);
        userAddressAdapter.notifyDataSetChanged();

        panel_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog when either fine or coarse location is granted; it requests again
                // or shows the settings dialog only when both are denied.
                if (ActivityCompat.checkSelfPermission(UserAdresses.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UserAdresses.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(UserAdresses.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(UserAdresses.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                Location_PERMISSION_REQUEST_ID);
                    } else {
                        // Permission permanently denied; point the user to the app settings
                        showAlertDialog(R.layout.layout_alert_find_location);
                    }
                } else {
// Permission has already been granted
                    if (u_login_flag == true) {
                        // Logged-in users add a full address; guests only choose a point on the
                        // map.
                        showAlertNewUsserAddressDialog();
                    } else {
                        showAlertChangeGusetAddressDialog();
                    }
                }

            }
        });

        // Asks for location permission as soon as the screen opens; the answer arrives in
        // onRequestPermissionsResult with request code 101.
        if (ActivityCompat.checkSelfPermission(UserAdresses.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(UserAdresses.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UserAdresses.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    Location_PERMISSION_REQUEST_ID);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes gets no dismiss call.
        if (locationEngine != null) {
            // Stops updates from the engine so the shared callback is no longer invoked for this
            // activity.
            locationEngine.removeLocationUpdates(callback);
        }
        // Applies the closing transition animation.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage so the change result is reported.
        finishPage();
    }

    public void finish(View view) {
        // Same exit path as the back button.
        finishPage();
    }

    public void finishPage() {
        // A result is set only when the adapter reports that the selected item changed; otherwise
        // the caller receives the default RESULT_CANCELED with no extras.
        if (userAddressAdapter.isFlag_change_item()) {
            Intent intent = new Intent();
            intent.putExtra("change_address_position", true);
            setResult(RESULT_OK, intent);
        }
        finish();
        // Transition for the normal exit; it runs after finish() so it applies to this activity's
        // departure.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private void addSymbolSourceAndLayerToMap(LatLng location) {
        // Removes the marker of an earlier tap. On the first tap the layer and source do not exist
        // yet and the exception is ignored. The layer goes first because it references the source.
        try {
            Layer layer = mapStyle.getLayer("sample_layer_id");
            mapStyle.removeLayer(layer);
            Source source = mapStyle.getSource("sample_source_id");
            mapStyle.removeSource(source);
        } catch (Exception e) {

        }
        // A one-point collection for the tapped position; Point.fromLngLat takes longitude before
        // latitude, the reverse of LatLng.
        List<Feature> features = new ArrayList<>();
        features.add(Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude())));
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        GeoJsonSource symbolSource = new GeoJsonSource("sample_source_id", featureCollection);
        mapStyle.addSource(symbolSource);
        // The default marker bitmap is registered under the id that the symbol layer's iconImage
        // refers to.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default);
        mapStyle.addImage("sample_image_id", icon);
        SymbolLayer symbolLayer = new SymbolLayer("sample_layer_id", "sample_source_id");
        // Draws the icon at full size and 0.8 opacity.
        symbolLayer.setProperties(
                PropertyFactory.iconImage("sample_image_id"),
                PropertyFactory.iconSize(1.0f),
                PropertyFactory.iconOpacity(0.8f),
                PropertyFactory.textColor("#ff5252")
        );
        mapStyle.addLayer(symbolLayer);
        // Centres the camera on the tapped point at zoom 14.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
    }

    /**
     * Builds the logged-in add-address dialog: phone and address fields, a city spinner and an
     * embedded map whose tap sets location.
     */
    private void showAlertNewUsserAddressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_alert_add_address, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // The dialog window uses the DialogAnimation style and a transparent background so the
        // inflated layout supplies the visible frame.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SharedPreferences ets_preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        // The phone field is prefilled with the stored number and stays editable; an empty stored
        // number leaves it blank, which the submit check rejects.
        String u_number = ets_preferences.getString(getString(R.string.u_number), "");
        final EditText edt_address_phone = view.findViewById(R.id.address_phone);
        edt_address_phone.setText(u_number);
        final EditText edt_address_text = view.findViewById(R.id.address_text);
        spinner_city = view.findViewById(R.id.spinner_city);
        // With an empty citiesList only a placeholder entry goes into city_data, and the spinner
        // gets neither an adapter nor a listener, so city_code keeps its current value.
        ArrayList<Spinner_values> city_data = new ArrayList<Spinner_values>();
        int selected = 0;
        if (citiesList.size() == 0) {
            city_data.add(new Spinner_values("1", "0"));
        } else {
            for (int i = 0; i < citiesList.size(); i++) {
                city_data.add(new Spinner_values(String.valueOf(citiesList.get(i).getId()), citiesList.get(i).getName()));
                // Picks the entry whose id matches city_code. Example: city_code "3" and ids [1,
                // 3, 5] give selected = 1. If none matches, selected stays 0, the first city; if
                // ids repeat, the last match wins.
                if (city_code.equals(String.valueOf(citiesList.get(i).getId()))) {
                    selected = i;
                }
            }
            // ArrayAdapter subclass that restyles both the closed spinner view and the dropdown
            // rows.
            ArrayAdapter<Spinner_values> adapter = new ArrayAdapter<Spinner_values>(this.getApplicationContext(), R.layout.drop_down_list, city_data) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    // Loads the font from assets and sets 10sp black text on the row, which the
                    // layout must provide as a TextView for the casts to hold.
                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRAN_Sans.ttf");
                    ((TextView) v).setTypeface(externalFont);
                    ((TextView) v).setTextSize(10f);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    return v;

                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    // Same styling as getView, applied to each dropdown row.
                    Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/IRAN_Sans.ttf");
                    ((TextView) v).setTypeface(externalFont);
                    ((TextView) v).setTextSize(10f);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    return v;

                }
            };
            spinner_city.setAdapter(adapter); // Set the custom adapter to the spinner
            // The adapter wraps city_data in the same order, so this selects the entry at index selected.
            spinner_city.setSelection(adapter.getPosition(city_data.get(selected))); // preselect the current city
            // Stores the chosen entry's name and id into the fields that set_new_user_address
            // sends. Spinners also report the initial selection, which leaves city_code at the
            // preselected value.
            spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The currently selected city
                    Spinner_values value = (Spinner_values) parent.getSelectedItem();
                    // Spinner_values is built with id first and name second, so getName and getId
                    // map back to those two arguments.
                    city_name = value.getName();
                    city_code = value.getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
        }

        LinearLayout btn = view.findViewById(R.id.footer);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, address text, then a map tap. The first failing
                // check shows its message and nothing is sent.
                if (edt_address_phone.getText().toString().equals("")) {
                    Toast.makeText(UserAdresses.this, "شماره موبایل برای دریافت سفارش نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                } else if (edt_address_text.getText().toString().equals("")) {
                    Toast.makeText(UserAdresses.this, "آدرس محل سفارش  نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                } else if (location_flag) {
                    // Runs when the server answers the add request.
                    VolleyCallback callback = new VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Dismissing first triggers releaseDialogMap, which releases the map
                            // and stops location updates before the list is refreshed.
                            alertDialog.dismiss();
                            // Gson configured with serializeNulls; only its parsing is used here.
                            gson = new GsonBuilder().serializeNulls().create();
                            ResponseSetAddresses responseSetAddresses = gson.fromJson(result, ResponseSetAddresses.class);
                            // The response's position indexes its own address list; the preference
                            // writes below read the new address at that index, so it must be a
                            // valid index into that list.
                            userAdressValues.setAddress_poition(responseSetAddresses.getAddressPosition());
                            userAdressValues.setFromResponseNewAddress(responseSetAddresses.getUserAdresses());
                            SharedPreferences sh_p = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sh_p.edit();
                            // Coordinates, selected id and city id of the new address are stored
                            // as strings, matching how onCreate reads u_selected_address_id back.
                            editor.putString(getString(R.string.u_lat), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLat()));
                            editor.putString(getString(R.string.u_lng), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLng()));
                            editor.putString(getString(R.string.u_selected_address_id), String.valueOf(responseSetAddresses.getAddressId()));
                            editor.putString(getString(R.string.u_selected_address_city_id), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getCity().getId()));
                            // commit writes synchronously, so the values are stored before the
                            // adapter is refreshed.
                            editor.commit();
                            // Gives the adapter the singleton's updated list and the new id,
                            // scrolls to the new entry, then redraws.
                            userAddressAdapter.add_item(userAdressValues.getUserAdresses(), responseSetAddresses.getAddressId());
                            RCV_user_address.scrollToPosition(responseSetAddresses.getAddressPosition());
                            userAddressAdapter.notifyDataSetChanged();
                        }
                    };
                    // Coordinates come from the last tapped point, converted by string
                    // concatenation. set_new_user_address sends nothing when the user is not
                    // logged in.
                    set_new_user_address(callback, edt_address_text.getText().toString(), edt_address_phone.getText().toString(), "" + location.getLatitude(), "" + location.getLongitude());
                } else {
                    Toast.makeText(getApplicationContext(), "لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        mapView = view.findViewById(R.id.map_view);
        // A MapView inside a dialog gets no lifecycle calls of its own, so onCreate and onResume
        // are forwarded here before the map is requested, and onPause and onDestroy when the dialog
        // closes. Each dialog replaces the mapView field.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Dismissal by button, back or outside touch all reach releaseDialogMap.
        alertDialog.setOnDismissListener(releaseDialogMap);
        alertDialog.show();

    }

    /** Both map dialogs' map is gone on dismiss, so it is released and its location updates stop with it. */
    private final DialogInterface.OnDismissListener releaseDialogMap = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Mirrors the normal lifecycle order: the map is paused before it is destroyed.
            mapView.onPause();
            mapView.onDestroy();
            // The engine exists only if enableLocationComponent ran with permission granted.
            if (locationEngine != null) {
                locationEngine.removeLocationUpdates(callback);
            }
        }
    };

    /**
     * Guest version of the map dialog: map only; a confirmed tap closes the dialog and sends the
     * point through check_area_manual.
     */
    private void showAlertChangeGusetAddressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_alert_select_location, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout btn = view.findViewById(R.id.footer);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_flag == true) {
                    //check_area
                    alertDialog.dismiss();
                    // The tapped point stays in the location field after dismissal, so
                    // check_area_manual can still read it once the map is released.
                    check_area_manual();
                } else {
                    Toast.makeText(getApplicationContext(), "لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mapView = view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        alertDialog.setOnDismissListener(releaseDialogMap);
        alertDialog.show();
    }

    /**
     * Does nothing when no point has been tapped yet.
     */
    public void check_area_manual() {
        if (location != null) {
            getLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }

    /**
     * Sends the guest location request and handles the reply like the logged-in add path, but
     * without a dialog to dismiss.
     */
    public void getLocation(String lat, String lng) {
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                gson = new GsonBuilder().serializeNulls().create();
                ResponseSetAddresses responseSetAddresses = gson.fromJson(result, ResponseSetAddresses.class);
                // Stores the position and list from the response in the singleton, then saves that
                // entry's coordinates, ids and city in preferences.
                userAdressValues.setAddress_poition(responseSetAddresses.getAddressPosition());
                userAdressValues.setFromResponseNewAddress(responseSetAddresses.getUserAdresses());
                SharedPreferences sh_p = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sh_p.edit();
                editor.putString(getString(R.string.u_lat), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLat()));
                editor.putString(getString(R.string.u_lng), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getLng()));
                editor.putString(getString(R.string.u_selected_address_id), String.valueOf(responseSetAddresses.getAddressId()));
                editor.putString(getString(R.string.u_selected_address_city_id), String.valueOf(responseSetAddresses.getUserAdresses().get(responseSetAddresses.getAddressPosition()).getCity().getId()));
                editor.commit();
                // Refreshes the adapter with the updated list and new id, and scrolls to the
                // returned position.
                userAddressAdapter.add_item(userAdressValues.getUserAdresses(), responseSetAddresses.getAddressId());
                RCV_user_address.scrollToPosition(responseSetAddresses.getAddressPosition());
                userAddressAdapter.notifyDataSetChanged();
            }
        };

        // The coordinates sent come from the location field.
        change_guest_location(callback, "" + location.getLatitude(), "" + location.getLongitude());

    }

    /**
     * Feeds the map's location puck from this activity's own engine when permission is granted;
     * otherwise asks through PermissionsManager, whose answer arrives in onPermissionResult.
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
// Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
// Get an instance of the component
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // useDefaultLocationEngine(false) leaves the component without its own engine; the
            // activity's callback pushes each fix into it with forceLocationUpdate.
            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(this, loadedMapStyle)
                            .useDefaultLocationEngine(false)
                            .build());
            locationComponent.setLocationComponentEnabled(true);
            // The camera follows the device, and the puck shows a compass bearing.
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
            // Starts this activity's engine once the component is active, so the first fix has a
            // component to receive it.
            initLocationEngine();

        } else {
            // Kept in a field so the manager survives until its permission result is delivered.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Each dialog's map replaces the previous one here, so the location callback drives the
        // newest map.
        this.mapboxMap = mapboxMap;
        // The style of an earlier dialog's map is not this map's.
        mapStyle = null;
        // The style loads asynchronously; the location component is enabled only inside the loaded
        // callback, because it needs the style.
        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-user/example-style-id"),
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        mapStyle = style;
                        enableLocationComponent(style);
                    }
                });
        // Each new map starts with no tap; location and location_flag are set by its taps. Both
        // dialogs refuse to submit until the user has tapped the map.
        location_flag = false;
        // Returning false leaves the click unconsumed, so other click listeners on the map still
        // receive it.
        mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(@NonNull LatLng point) {
                // A tap before this map's style has loaded has nothing to draw on.
                if (mapStyle == null) {
                    return false;
                }
                // The flag and point are set before drawing, so a submit after any tap on a loaded
                // map is accepted.
                location_flag = true;
                location = point;
                addSymbolSourceAndLayerToMap(point);
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
// grantResults may be empty, so check for that.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // After a denial, the settings dialog appears only when the system no longer offers a
            // rationale.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
// Permission permanently denied; point the user to the app settings
                showAlertDialog(R.layout.layout_alert_find_location);
            }
        }
    }

    /**
     * Generic two-button dialog: the success button opens this app's settings screen and the error
     * button just closes the dialog.
     */
    private void showAlertDialog(int layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(layout, null);

        final Button btnDialogSuccess = dialogView.findViewById(R.id.btnDialog_success);
        Button btnDialogError = dialogView.findViewById(R.id.btnDialog_error);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown before the listeners are attached; the buttons respond only after both
        // setOnClickListener calls below run.
        alertDialog.show();

        btnDialogSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Opens the system app details screen for this package, where the user can grant
                // location access.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + UserAdresses.this.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, Location_PERMISSION_REQUEST_ID);
            }
        });

        btnDialogError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        // Called by PermissionsManager when it wants the app to explain the request; here it only
        // shows a toast.
        Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPermissionResult(boolean granted) {
        // On grant, enables the location component on the current map's loaded style; on denial,
        // shows a message and closes the screen.
        if (granted) {
            mapboxMap.getStyle(new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    enableLocationComponent(style);
                }
            });
        } else {

            Toast.makeText(this, "اجازه دسترسی صادر نشد.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Sends the guest location request: the stored number plus the given coordinates; the login
     * flag and token read here are not put into the request.
     */
    public void change_guest_location(VolleyCallback callback, String user_lat, String user_lng) {
        SharedPreferences ets_preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        Boolean user_login_flag = ets_preferences.getBoolean(getString(R.string.u_login_flag), false);
        String u_number = ets_preferences.getString(getString(R.string.u_number), "");
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Map<String, String> para;
            para = new HashMap<>();
            para.put("action", "MobileGetGusetAddress");
            para.put("number", u_number);
            para.put("address_lat", user_lat);
            para.put("address_lng", user_lng);
            new Get_Response(getApplicationContext(), this).get_response(callback, para);
    }

    /**
     * Sends the new address only when the login flag is true; it adds the device token, the
     * address text and phone, the coordinates and the current city_code.
     */
    public void set_new_user_address(VolleyCallback callback, String u_address, String u_address_phone, String u_lat, String u_lng) {
        SharedPreferences ets_preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        Boolean user_login_flag = ets_preferences.getBoolean(getString(R.string.u_login_flag), false);
        String u_number = ets_preferences.getString(getString(R.string.u_number), "");
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (user_login_flag == true) {
            Map<String, String> para;
            para = new HashMap<>();
            para.put("action", "MobileSetNewUserAddress");
            para.put("number", u_number);
            para.put("token", token);
            para.put("address", u_address);
            para.put("address_phone", u_address_phone);
            para.put("address_lat", u_lat);
            para.put("address_lng", u_lng);
            para.put("address_city", city_code);
            new Get_Response(getApplicationContext(), this).get_response(callback, para);
        }
    }

    /**
     * Asks the server which city contains the given coordinates; only the two coordinates and the
     * action are sent.
     */
    public void findCityByLatLng(VolleyCallback callback, String lat, String lng) {
        SharedPreferences ets_preferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        Boolean user_login_flag = ets_preferences.getBoolean(getString(R.string.u_login_flag), false);
        String u_number = ets_preferences.getString(getString(R.string.u_number), "");
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> para;
        para = new HashMap<>();
        para.put("action", "findCityByLatLng");
        para.put("latitude", lat);
        para.put("longitude", lng);
        new Get_Response(getApplicationContext(), this).get_response(callback, para);
    }

    /**
     * Called each time enableLocationComponent succeeds; each call stores a new engine in the
     * field, and onDestroy and releaseDialogMap remove the callback from the current one.
     */
    private void initLocationEngine() {
        locationEngine = LocationEngineProvider.getBestLocationEngine(this);

        // High-accuracy updates every 1000 ms, delivered at most 5000 ms late.
        LocationEngineRequest request = new LocationEngineRequest.Builder(DEFAULT_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(DEFAULT_MAX_WAIT_TIME).build();

        // Updates arrive on the main looper, so the callback may touch the map and show toasts
        // directly.
        locationEngine.requestLocationUpdates(request, callback, getMainLooper());
        // Delivers the last known fix through the same callback without waiting for the first
        // update.
        locationEngine.getLastLocation(callback);
    }

    /**
     * Static, holding the activity only through a WeakReference, so pending engine callbacks do
     * not keep a finished activity in memory.
     */
    private static class LocationChangeListeningActivityLocationCallback implements LocationEngineCallback<LocationEngineResult> {

        private final WeakReference<UserAdresses> activityWeakReference;

        LocationChangeListeningActivityLocationCallback(UserAdresses activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        /**
         * The LocationEngineCallback interface's method which fires when the device's location has changed.
         *
         * @param result the LocationEngineResult object which has the last known location within it.
         */
        @Override
        @SuppressWarnings({"MissingPermission"})
        public void onSuccess(LocationEngineResult result) {
            // A null reference means the activity has already been reclaimed, and the result is
            // dropped.
            UserAdresses activity = activityWeakReference.get();

            if (activity != null) {
                Location location = result.getLastLocation();

                // Without a last location, a fixed fallback coordinate is used instead.
                if (location == null) {
                    location = new Location("");
                    location.setLatitude(32.8502);
                    location.setLongitude(59.223669);
                }

                // Pass the new location to the Maps SDK's LocationComponent
                if (activity.mapboxMap != null && result.getLastLocation() != null) {
                    activity.mapboxMap.getLocationComponent().forceLocationUpdate(result.getLastLocation());
                    activity.mapboxMap.getLocationComponent().zoomWhileTracking(13);
                } else {
                    activity.mapboxMap.getLocationComponent().forceLocationUpdate(location);
                    activity.mapboxMap.getLocationComponent().zoomWhileTracking(5);
                }
            }
        }

        @Override
        public void onFailure(@NonNull Exception exception) {
            // Shows the engine's error text when the activity is still reachable.
            UserAdresses activity = activityWeakReference.get();
            if (activity != null) {
                Toast.makeText(activity, exception.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
