/*
 * Runs the screen where a logged-in user chooses how an order is delivered and which saved address
 * it goes to, or adds a new address by tapping a map. On create it asks for location permission
 * and fetches the user's addresses through get_address and Get_Response, then shows them in a
 * RecyclerView backed by address_list_adapter2. Two check boxes switch the shared Order
 * singleton's send_order between "1", delivery to the customer with the list and add button shown,
 * and "0", pick-up at the restaurant with both hidden. The add dialog hosts a MapView whose
 * onMapReady, style load and tap listener set mapStyle, location and location_flag, which the
 * dialog's save button needs before set_new_user_address posts the address. adres_confirm then
 * either returns a result to the caller, when the screen was opened with a changeAddress extra, or
 * opens final_order_page.
 */
package ir.lanvotix.bir_food;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Confirmation_Address2 extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    /**
     * Base interval for location updates, in milliseconds, used by the request built in
     * initLocationEngine.
     */
    private static final long DEFAULT_INTERVAL_IN_MILLISECONDS = 1000L;
    /**
     * Longest time updates may be batched: 1000 × 5 = 5000 ms.
     */
    private static final long DEFAULT_MAX_WAIT_TIME = DEFAULT_INTERVAL_IN_MILLISECONDS * 5;
    /**
     * List of saved addresses; its adapter is rebuilt each time a fetch or a save succeeds.
     */
    RecyclerView RVaddresst;
    /**
     * Stays null until a fetch returns at least one address or a save succeeds, which is why
     * adres_confirm reads its selection flag inside a try.
     */
    address_list_adapter2 addres_recycler_adapter;
    /**
     * Created once in onCreate and passed to requestLocationUpdates, getLastLocation and both
     * removeLocationUpdates calls; removal matches by instance, so this same object must be used
     * everywhere.
     */
    private LocationChangeListeningActivityLocationCallback callback;
    /**
     * Act as a pair: each click handler unchecks or checks the other, so after a click one of the
     * two is checked.
     */
    private CheckBox delivery_on_coustomer_location, delivery_on_resturan_location;
    /**
     * Null until enableLocationComponent runs with permission granted, hence the null checks
     * before removing updates.
     */
    private LocationEngine locationEngine;
    private MapboxMap mapboxMap;
    /**
     * The loaded style of the current dialog's map, which addSymbolSourceAndLayerToMap draws the
     * marker into.
     */
    private Style mapStyle;
    private PermissionsManager permissionsManager;
    private MapView mapView;
    /**
     * Assigned at construction and used for toasts, dialogs, the inflater and the content
     * resolver.
     */
    private Context context = this;
    private List<addres_list_entry> entries = new ArrayList<>();
    /**
     * Becomes true only after a tap on the current dialog's map; the dialog's save button refuses
     * to send without it.
     */
    Boolean location_flag = false;
    /**
     * Last tapped point; its latitude and longitude are sent as strings when a new address is
     * saved.
     */
    LatLng location = null;
    /**
     * Filled from the CityList singleton at the end of onCreate and used to build the city
     * spinner.
     */
    List<CitiesBean> citiesList;
    /**
     * Replaced in onCreate from preferences and again by the spinner; set_new_user_address sends
     * it as address_city.
     */
    String city_code = "1";
    String city_name = "بیرجند";
    Spinner spinner_city;
    /**
     * Kept so the MapView in the add dialog, created later, can be given the same bundle in its
     * onCreate.
     */
    Bundle savedInstanceState;

    @Override
    protected void attachBaseContext(Context base) {

        // Wraps the base context with ViewPumpContextWrapper so views inflated for this activity
        // pass through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    CheckBox resturan, home;
    Boolean home_methode;
    Boolean resturan_methode;


    /**
     * Reads the login flag and phone number from the user preferences and, only when logged in,
     * posts action MobileGetUserNEWAddress with the number, the Order singleton's restaurant id
     * and the device ANDROID_ID as token; the server's reply goes to volleyCallback. When not
     * logged in nothing is sent and the callback never fires, so the address list stays empty.
     */
    public void get_address(VolleyCallback volleyCallback) {
        SharedPreferences sp_read = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        boolean user_login_flag = sp_read.getBoolean(getString(R.string.u_login_flag), false);
        String user_number = sp_read.getString(getString(R.string.u_number), "");

        // The device's ANDROID_ID is sent as the token; set_new_user_address sends the same value.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (user_login_flag) {
            Order order = Order.getInstance();
            Map<String,String> parameter=new HashMap<>();
            parameter.put("action","MobileGetUserNEWAddress");
            parameter.put("number",user_number);
            parameter.put("shop_id",String.valueOf(order.getRestaurant_id()));
            parameter.put("token",android_id);
            new Get_Response(getApplicationContext(),this).get_response(volleyCallback,parameter);
        }
    }

    /**
     * One list shared by reference with UserAdressValues and with each adapter; getUserAddress
     * clears and refills it in place rather than replacing it.
     */
    ArrayList<UserAddress> useraddresses = new ArrayList<>();
    Gson gson;
    /**
     * True when the screen was opened with the changeAddress extra set; it makes adres_confirm
     * return a result instead of opening the final order page.
     */
    boolean flag_changeAddress = false;

    /*----------------------------------------------------------------------onCreate------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmation_address);
        this.savedInstanceState = savedInstanceState;
        // Built before any map exists so it is ready when initLocationEngine starts updates.
        callback = new LocationChangeListeningActivityLocationCallback(this);
        LinearLayout choose_method = findViewById(R.id.pannel_delivery_type);
        // Asks only when neither fine nor coarse location is granted; the answer arrives in
        // onRequestPermissionsResult with request code 101.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}
                    , Location_PERMISSION_REQUEST_ID);
        }

        // Extras is null when the screen is started without any; getBoolean then throws, the catch
        // leaves the flag false and the delivery-type panel stays visible.
        Bundle extras = getIntent().getExtras();
        try {
            flag_changeAddress = extras.getBoolean("changeAddress");
            // Whenever an extras bundle exists the panel is hidden, and the flag takes the
            // changeAddress value, false when that key is absent.
            choose_method.setVisibility(View.GONE);
        } catch (Exception e) {
            flag_changeAddress = false;
        }

        RVaddresst = findViewById(R.id.RV_address);
        // Starts the address fetch; its result arrives later in getUserAddress's callback, after
        // the rest of onCreate has wired the views.
        getUserAddress();


        ImageView infoBtn = findViewById(R.id.info_btn);

        ImageView backBtn = findViewById(R.id.back_btn);

        // Shows an explanatory layout in a dialog whose own close button dismisses it.
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mview = inflater.inflate(R.layout.layout_info_address, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                Button btnClose = mview.findViewById(R.id.close_btn);
                builder.setView(mview);
                final AlertDialog alert = builder.create();
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the superclass back handling, the same as the system back
                // button here.
                Confirmation_Address2.super.onBackPressed();
            }
        });


        final RelativeLayout fab = findViewById(R.id.fab_import_address);
        try {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With neither location permission granted, asks again if a rationale is due,
                    // otherwise shows the dialog that leads to the app's settings page; with a
                    // permission granted it opens the add-address dialog.
                    if (ActivityCompat.checkSelfPermission(Confirmation_Address2.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(Confirmation_Address2.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Confirmation_Address2.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ActivityCompat.requestPermissions(Confirmation_Address2.this, new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION}
                                    , Location_PERMISSION_REQUEST_ID);

                        } else {

                            showAlertDialogPermission(R.layout.layout_alert_find_location);

                        }


                    } else {
                        showAlertDialog();
                    }
                }
            });

        } catch (Exception ex) {
            // Shows the caught exception's message in a dialog with a single dismiss button
            // instead of letting onCreate fail.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder.create();
            dialog.setTitle("پیام");
            dialog.setMessage("error = " + ex.getMessage());
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            dialog.show();
        }

        delivery_on_coustomer_location = findViewById(R.id.delivery_on_coustomer_location);
        delivery_on_resturan_location = findViewById(R.id.delivery_on_resturan_location);
        // Delivery to the customer's address is the starting choice, matching the list and add
        // button being visible.
        delivery_on_coustomer_location.setChecked(true);

        SharedPreferences sp_read = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        boolean user_login_flag = sp_read.getBoolean(getString(R.string.u_login_flag), false);
        String user_number = sp_read.getString(getString(R.string.u_number), "");

        Order order = Order.getInstance();

        // By the time onClick runs the box has already toggled, so isChecked is the new state:
        // checking it fades the list and add button in, unchecks the other box and sets send_order
        // to "1"; unchecking it hides both and forces the restaurant box on with send_order "0".
        delivery_on_coustomer_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delivery_on_coustomer_location.isChecked()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                    // Keeps the views at the animation's final alpha after it ends.
                    animation.setFillAfter(true);
                    RVaddresst.startAnimation(animation);
                    RVaddresst.setVisibility(View.VISIBLE);
                    fab.startAnimation(animation);
                    fab.setVisibility(View.VISIBLE);
                    if (delivery_on_resturan_location.isChecked()) {
                        delivery_on_resturan_location.toggle();
                    }
                    order.setSend_order("1");
                    order.setPhone(user_number);
                } else {
                    // The fill-after animation is cleared before the view is hidden so the kept
                    // animation state is dropped.
                    RVaddresst.clearAnimation();

                    RVaddresst.setVisibility(View.INVISIBLE);
                    fab.clearAnimation();
                    fab.setVisibility(View.INVISIBLE);
                    delivery_on_resturan_location.setChecked(true);
                    order.setSend_order("0");
                    order.setPhone(user_number);
                }
            }
        });
        // Mirror of the customer handler: checking it hides the list and add button, unchecks the
        // customer box and sets "0"; unchecking it restores the customer choice with "1" and fades
        // the views back in.
        delivery_on_resturan_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delivery_on_resturan_location.isChecked()) {


                    RVaddresst.clearAnimation();
                    RVaddresst.clearAnimation();
                    RVaddresst.setVisibility(View.INVISIBLE);
                    fab.clearAnimation();
                    fab.setVisibility(View.INVISIBLE);
                    if (delivery_on_coustomer_location.isChecked()) {
                        delivery_on_coustomer_location.toggle();
                    }
                    order.setSend_order("0");
                    order.setPhone(user_number);
                } else {
                    delivery_on_coustomer_location.setChecked(true);
                    order.setSend_order("1");
                    order.setPhone(user_number);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                    animation.setFillAfter(true);
                    RVaddresst.startAnimation(animation);
                    RVaddresst.setVisibility(View.VISIBLE);
                    fab.startAnimation(animation);
                    fab.setVisibility(View.VISIBLE);

                }
            }
        });

        // Saved city, defaulting to code "1", used to preselect the spinner in the add-address
        // dialog.
        city_code = sp_read.getString(getString(R.string.u_city_code), "1");
        city_name = sp_read.getString(getString(R.string.u_city_name), "بیرجند");
        citiesList = CityList.getInstance().getCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes gets no dismiss call.
        if (locationEngine != null) {
            // Stops the updates requested with the shared callback in initLocationEngine; the
            // callback itself holds the activity only weakly.
            locationEngine.removeLocationUpdates(callback);
        }
    }

    /*----------------------------------------------------------------------showAlertDialogPermission------------------------------------------*/
    private void showAlertDialogPermission(int view) {

        // Shows a dialog built from the given layout, which must contain btnDialog_success and
        // btnDialog_error; success opens this app's system settings page and error just closes the
        // dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        final View dialogView = getLayoutInflater().inflate(view, null);

        final Button btnSuccess = dialogView.findViewById(R.id.btnDialog_success);
        final Button btnError = dialogView.findViewById(R.id.btnDialog_error);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        // The window exists once create() has run; it gets the slide style and a transparent
        // background so only the layout's own shape shows.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A "package:" URI with this app's package name targets its details page, where
                // location can be allowed after the user has chosen not to be asked again.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, Location_PERMISSION_REQUEST_ID);

            }
        });

        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /*----------------------------------------------------------------------addSymbolSourceAndLayerToMap------------------------------------------*/
    private void addSymbolSourceAndLayerToMap(LatLng latlng) {
        // Removes the previous marker's layer and then its source, since the layer refers to the
        // source; any failure, for instance with nothing to remove on the first tap, is ignored so
        // the new marker is still added.
        try {
            Layer layer = mapStyle.getLayer("sample_layer_id");
            mapStyle.removeLayer(layer);
            Source source = mapStyle.getSource("sample_source_id");
            mapStyle.removeSource(source);
        } catch (Exception e) {

        }
        List<Feature> featureList = new ArrayList<>();
        // Point.fromLngLat takes longitude first, the reverse of LatLng's order.
        featureList.add(Feature.fromGeometry(Point.fromLngLat(latlng.getLongitude(), latlng.getLatitude())));

        FeatureCollection collection = FeatureCollection.fromFeatures(featureList);
        GeoJsonSource source = new GeoJsonSource("sample_source_id", collection);
        mapStyle.addSource(source);


        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default);
        // The same image id is added again on every tap.
        mapStyle.addImage("sample_image_id", icon);

        SymbolLayer symbolLayer = new SymbolLayer("sample_layer_id", "sample_source_id");
        symbolLayer.setProperties(
                PropertyFactory.iconImage("sample_image_id"),
                PropertyFactory.iconSize(1f),
                PropertyFactory.iconOpacity(.8f),
                PropertyFactory.textColor("#ff5252")

        );
        mapStyle.addLayer(symbolLayer);


        // Moves the camera to the tapped point at zoom 14.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latlng.getLatitude(), latlng.getLongitude()), 14.0));
    }

    /*----------------------------------------------------------------------showAlertDialog------------------------------------------*/
    private void showAlertDialog() {

        // Builds the add-address dialog: the phone field is prefilled from preferences, the
        // spinner holds the cities, the footer validates and saves, and the map supplies the
        // location.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        final View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_add_address, null);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // get user number
        SharedPreferences sh_p = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        String u_number = sh_p.getString(getString(R.string.u_number), "");

        final EditText edt_address_phone = dialogView.findViewById(R.id.address_phone);
        edt_address_phone.setText(u_number);
        final EditText edt_address_text = dialogView.findViewById(R.id.address_text);
        LinearLayout footer = dialogView.findViewById(R.id.footer);
        spinner_city = dialogView.findViewById(R.id.spinner_city);

        // Example: cities with ids 1, 3 and 5 and city_code "3" give selected = 1; with no match
        // selected stays 0. With no cities, one placeholder entry is made but no adapter is set,
        // so the spinner is empty and city_code keeps its saved value.
        ArrayList<Spinner_values> city_data = new ArrayList<>();
        int selected = 0;
        if (citiesList.size() == 0) {
            city_data.add(new Spinner_values("1", "0"));
        } else {
            for (int i = 0; i < citiesList.size(); i++) {
                city_data.add(new Spinner_values(String.valueOf(citiesList.get(i).getId()), citiesList.get(i).getName()));
                if (city_code.equals(String.valueOf(citiesList.get(i).getId()))) {
                    selected = i;
                }
            }
            ArrayAdapter<Spinner_values> adapter3 = new ArrayAdapter<Spinner_values>(getApplicationContext(), R.layout.drop_down_list, city_data) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    // The font is loaded from assets each time a row view is built.
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRAN_Sans.ttf");
                    ((TextView) v).setTypeface(myTypeface);
                    ((TextView) v).setTextSize(10);

                    ((TextView) v).setTextColor(getResources().getColor(R.color.black));

                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    // Cast the drop down items (popup items) as text view
                    View v = super.getDropDownView(position, convertView, parent);
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRAN_Sans.ttf");
                    ((TextView) v).setTypeface(myTypeface);
                    ((TextView) v).setTextSize(10);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    return v;
                }
            };
            spinner_city.setAdapter(adapter3);
            // getPosition finds the very entry taken from city_data, so this selects index
            // selected.
            spinner_city.setSelection(adapter3.getPosition(city_data.get(selected)));

            // Overwrites city_code and city_name with the chosen entry; set_new_user_address reads
            // city_code at send time, so the last pick before saving is the one sent.
            spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Spinner_values item = (Spinner_values) adapterView.getSelectedItem();
                    city_name = item.getName();
                    city_code = item.getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: phone, then address text, then whether the map has been
                // tapped; only the first failure is reported.
                if (edt_address_phone.getText().toString().equals("")) {
                    Toast.makeText(context, "شماره موبایل برای دریافت سفارش نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                } else if (edt_address_text.getText().toString().equals("")) {
                    Toast.makeText(context, "آدرس محل سفارش  نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                } else {
                    if (location_flag) {

                        VolleyCallback volleyCallback = new VolleyCallback() {
                            @Override
                            public void onSuccess(String result) {

                                // Dismissing fires the dismiss listener below, which pauses and
                                // destroys this dialog's map and stops location updates.
                                alertDialog.dismiss();
                                gson = new GsonBuilder().serializeNulls().create();
                                ResponseSetAddresses user_addresses = gson.fromJson(result, ResponseSetAddresses.class);

                                SharedPreferences sharedPreferences_save_user_address = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences_save_user_address.edit();


                                // Only when the server reports exactly one address is it stored in
                                // preferences as the selected one: its lat, lng, city id,
                                // position, address id and the count; commit writes synchronously.
                                if (user_addresses.getUserAddressesCount() == 1) {
                                    editor.putString(getString(R.string.u_lat), String.valueOf(user_addresses.getUserAdresses().get(user_addresses.getAddressPosition()).getLat()));
                                    editor.putString(getString(R.string.u_lng), String.valueOf(user_addresses.getUserAdresses().get(user_addresses.getAddressPosition()).getLng()));
                                    editor.putString(getString(R.string.u_selected_address_city_id), String.valueOf(user_addresses.getUserAdresses().get(user_addresses.getAddressPosition()).getCity().getId()));
                                    editor.putInt(getString(R.string.u_selected_address_position), user_addresses.getAddressPosition());
                                    editor.putString(getString(R.string.u_selected_address_id), String.valueOf(user_addresses.getAddressId()));
                                    editor.putInt(getString(R.string.u_addresses_count), user_addresses.getUserAddressesCount());
                                    editor.commit();
                                }
                                UserAdressValues instance = UserAdressValues.getInstance();

                                // The response's address list and selected position are handed to
                                // the UserAdressValues singleton.
                                instance.setFromResponse2(user_addresses.getUserAdresses());
                                instance.setAddress_poition(user_addresses.getAddressPosition());

                                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                // The new adapter is built over useraddresses, the same list
                                // getUserAddress fills, after setFromResponse2 has been given the
                                // response's list.
                                addres_recycler_adapter = new address_list_adapter2(useraddresses, RVaddresst, android_id, Confirmation_Address2.this);
                                RVaddresst.setAdapter(addres_recycler_adapter);
                                RVaddresst.setLayoutManager(new LinearLayoutManager(Confirmation_Address2.this));
                                RVaddresst.setHasFixedSize(true);

                            }
                        };
                        // Latitude and longitude become strings by concatenation with "", so 32.5
                        // is sent as "32.5".
                        set_new_user_address(volleyCallback, edt_address_text.getText().toString(), edt_address_phone.getText().toString(), location.getLatitude() + "", location.getLongitude() + "");
                    }

                    else {
                        Toast.makeText(context, "لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Each dialog opening inflates a new MapView, which is driven by hand: onCreate with the
        // activity's saved bundle and onResume at once, since the dialog has no lifecycle of its
        // own.
        mapView = dialogView.findViewById(R.id.map_view);

        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // onMapReady of this activity is called when the map is ready.
        mapView.getMapAsync(this);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog's map is gone, so it is released and its location updates stop with it.
                mapView.onPause();
                mapView.onDestroy();
                if (locationEngine != null) {
                    locationEngine.removeLocationUpdates(callback);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Request code shared by both permission requests and the settings launch.
     */
    int Location_PERMISSION_REQUEST_ID = 101;
/*----------------------------------------------------------------------enableLocationComponent------------------------------------------*/

    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
// Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
// Create and customize the LocationComponent's options
// Get an instance of the component
            LocationComponent locationComponent = mapboxMap.getLocationComponent();

            // The component is told not to run its own location engine; its fixes come only from
            // forceLocationUpdate in the callback fed by initLocationEngine.
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .useDefaultLocationEngine(false)
                    .build());


// Enable to make component visible
            locationComponent.setLocationComponentEnabled(true);
// Set the component's camera mode
            locationComponent.setCameraMode(CameraMode.TRACKING);

            // COMPASS render mode shows the device's bearing on the location puck.
            locationComponent.setRenderMode(RenderMode.COMPASS);
            // The engine starts after the component is active, so the first forced update has a
            // component to go to.
            initLocationEngine();
        } else {
            // Without permission, asks through Mapbox's PermissionsManager with this activity as
            // its listener.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);

        }

    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored for the location callback and for addSymbolSourceAndLayerToMap's camera move.
        this.mapboxMap = mapboxMap;
        // The style of an earlier dialog's map is not this map's.
        mapStyle = null;
        // The style loads asynchronously; once loaded it is kept in mapStyle and the location
        // component is enabled on it.
        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-user/example-style-id"),
                new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        mapStyle = style;
                        enableLocationComponent(style);
                    }
                });


        // Each new map starts with no tap.
        location_flag = false;
        mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(@NonNull LatLng point) {
                // A tap before this map's style has loaded has nothing to draw on.
                if (mapStyle == null) {
                    return false;
                }
                // Records the tap and draws the marker; returning false leaves the click
                // unconsumed for other listeners.
                location_flag = true;
                location = point;
                addSymbolSourceAndLayerToMap(point);

                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is fine location, listed first in both requests.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When permission is denied and no rationale is due, which follows a choice not to
                // be asked again, the dialog leading to the app's settings is shown instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Confirmation_Address2.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showAlertDialogPermission(R.layout.layout_alert_find_location);
                }

            }

        }


    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
        // Called by PermissionsManager when an explanation is due; here only a long toast is
        // shown.
        Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // On grant, enables the location component on the map's loaded style; on refusal a toast
        // is shown and finish closes the screen.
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
     * Static class holding the activity through a WeakReference, so the location engine keeping
     * this callback does not keep a destroyed activity alive.
     */
    private static class LocationChangeListeningActivityLocationCallback
            implements LocationEngineCallback<LocationEngineResult> {

        private final WeakReference<Confirmation_Address2> activityWeakReference;

        LocationChangeListeningActivityLocationCallback(Confirmation_Address2 activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(LocationEngineResult result) {
            Confirmation_Address2 activity = activityWeakReference.get();

            if (activity != null) {
                // A result without a last location gets a fixed fallback position instead.
                Location location = result.getLastLocation();
                if (location == null) {
                    location = new Location("");
                    location.setLatitude(32.850200);
                    location.setLongitude(59.223669);
                }

                // Pass the new location to the Maps SDK's LocationComponent
                if (activity.mapboxMap != null && result.getLastLocation() != null) {
                    activity.mapboxMap.getLocationComponent().forceLocationUpdate(result.getLastLocation());
                    activity.mapboxMap.getLocationComponent().zoomWhileTracking(13d);
                } else {
                    activity.mapboxMap.getLocationComponent().forceLocationUpdate(location);
                    activity.mapboxMap.getLocationComponent().zoomWhileTracking(5d);
                }
            }
        }

        /**
         * The LocationEngineCallback interface's method which fires when the device's location can't be captured
         *
         * @param exception the exception message
         */
        @Override
        public void onFailure(@NonNull Exception exception) {
            // Shows the failure's localized message as a short toast, only while the activity is
            // still alive.
            Confirmation_Address2 activity = activityWeakReference.get();
            if (activity != null) {
                Toast.makeText(activity, exception.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*----------------------------------------------------------------------getUserAddress------------------------------------------*/
    private void getUserAddress() {
        // Parses the reply as an array of UserAddress, refills useraddresses in place, publishes
        // it to UserAdressValues and builds the adapter only when at least one address came back;
        // an empty reply leaves any earlier adapter in place.
        VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                gson = new GsonBuilder().serializeNulls().create();
                UserAddress[] fetched = gson.fromJson(result, UserAddress[].class);
                useraddresses.clear();


                for (int i = 0; i < fetched.length; i++) {
                    useraddresses.add(fetched[i]);
                }
                UserAdressValues instance = UserAdressValues.getInstance();
                instance.setUserAdresses(useraddresses);

                if (!useraddresses.isEmpty()) {
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    addres_recycler_adapter = new address_list_adapter2(useraddresses, RVaddresst, android_id,Confirmation_Address2.this);
                    RVaddresst.setAdapter(addres_recycler_adapter);
                    RVaddresst.setLayoutManager(new LinearLayoutManager(Confirmation_Address2.this));
                    RVaddresst.setHasFixedSize(true);

                }

            }
        };
        get_address(volleyCallback);
    }

    /*----------------------------------------------------------------------adres_confirm------------------------------------------*/
    public void adres_confirm(View view) {

        // Delivery to the customer needs a selected address; pick-up at the restaurant goes
        // straight on.
        if (delivery_on_coustomer_location.isChecked()) {
            boolean address_select = false;
            try {
                // Before any address has loaded the adapter is null; the exception is caught,
                // address_select stays false and the user is asked to pick an address.
                address_select = addres_recycler_adapter.isFlag_select();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (address_select) {

                // When opened to change the address, returns RESULT_OK with
                // change_address_position true and closes; otherwise opens final_order_page,
                // leaving this screen on the back stack.
                if (flag_changeAddress) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("change_address_position", true);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } else {
                    Intent F_o = new Intent(Confirmation_Address2.this, final_order_page.class);
                    startActivity(F_o);
                }

            } else {
                Coustom_Toast tst = new Coustom_Toast(getApplicationContext(), "لطفا یکی از آدرس ها را برای تحویل گرفتن سفارش انتخاب کنید", Confirmation_Address2.this);
                tst.showToast();
            }
        } else {
            Intent F_o = new Intent(Confirmation_Address2.this, final_order_page.class);
            startActivity(F_o);
        }

    }


    public void func(String volleyCallback, String sharedPreferencesPretext, Context context) {

    }

    /*----------------------------------------------------------------------set_new_user_address------------------------------------------*/

    public void set_new_user_address(VolleyCallback volleyCallback, String address, String address_phone, String address_lat, String address_lng) {
        // Same login gate as get_address: when logged in, posts action MobileSetNewUserAddress
        // with the address text, phone, lat and lng strings, city_code and restaurant id; when not
        // logged in nothing is sent, the callback never fires and the dialog stays open.
        SharedPreferences sp_read = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        boolean user_login_flag = sp_read.getBoolean(getString(R.string.u_login_flag), false);
        String user_number = sp_read.getString(getString(R.string.u_number), "");

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        if (user_login_flag) {
            Order order = Order.getInstance();
            Map<String,String> map = new HashMap<>();
            map.put("action","MobileSetNewUserAddress");
            map.put("number", user_number);
            map.put("token",android_id);
            map.put("address", address);
            map.put("address_phone", address_phone);
            map.put("address_lat", address_lat);
            map.put("address_lng", address_lng);
            map.put("address_city", city_code);
            map.put("shop_id", String.valueOf(order.getRestaurant_id()));

            new Get_Response(getApplicationContext(),this).get_response(volleyCallback,map);
        }
    }

    /*----------------------------------------------------------------------initLocationEngine------------------------------------------*/
    private void initLocationEngine() {
        // Mapbox picks the best location engine the device offers.
        locationEngine = LocationEngineProvider.getBestLocationEngine(this);

        // Asks for high-accuracy updates every 1000 ms, batched for at most 5000 ms.
        LocationEngineRequest request = new LocationEngineRequest.Builder(DEFAULT_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(DEFAULT_MAX_WAIT_TIME).build();

        // Updates are delivered on the main looper, so the callback may touch the map and show
        // toasts.
        locationEngine.requestLocationUpdates(request, callback, getMainLooper());
        // Also asks for the cached last fix for an immediate first callback; a null fix there is
        // replaced by the fallback position in onSuccess.
        locationEngine.getLastLocation(callback);
    }
}
