/*
 * Shows restaurants on a Google map, with a details card for the one whose marker is tapped.
 * onCreate hides the card and requests the map. Once onMapReady receives the map, each entry from
 * the Map_entry singleton becomes a marker tagged with its restaurant id. The user's position is
 * read from the first entry's getLoc_us and gets its own marker, tagged 1000, along with the
 * camera. Tapping a marker matches its tag against the same list, fills the card and stores that
 * entry's getT value in Res_selected, which go_to_res later sends to Foodactivity. Tapping empty
 * map hides the card again.
 */
package ir.lanvotix.bir_food;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private static final int REQUEST_PERMISSION = 10;
    /**
     * The reference point for every distance shown; onMapReady sets it from the first list entry
     * before any marker can be tapped.
     */
    Location user_loc = null;
    Location lastLocation = null;
    Location location_us;
    float distance, distance2, distance_temp;
    int distanceround;
    /**
     * Stays null until a restaurant marker is tapped; go_to_res sends whatever it holds at that
     * moment.
     */
    Response Res_selected;
    Double longtidue, latiude;
    Map_entry.Map_values res_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync hands the map to onMapReady later on the main thread, so the map cannot be
        // used yet in onCreate.
        mapFragment.getMapAsync(this);
        // The card starts hidden and appears only after a restaurant marker is chosen.
        CardView c = findViewById(R.id.map_res);
        c.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Declared final so both listeners below search this same list; each marker's tag is the
        // link back to its entry.
        final List<Map_entry.Map_values> map_values = Map_entry.getInstance().getMap_val();
        for (int i = 0; i < map_values.size(); i++) {
            Map_entry.Map_values map_object = map_values.get(i);
            // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
            // non-numeric text, which aborts the whole map setup.
            double lat = Double.parseDouble(map_object.getLat());
            double lon = Double.parseDouble(map_object.getLong());
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
                    .title(map_object.getName_rs())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.iconb)))
                    .setTag(map_object.getRes_id());

        }
        // The list must hold at least one entry, since get(0) throws on an empty list. The user
        // location comes from this first entry, not from a location provider.
        Map_entry.Map_values map_values_object = map_values.get(0);
        Location res_loc = map_values_object.getLoc_us();
        location_us = res_loc;

        longtidue = res_loc.getLongitude();
        latiude = res_loc.getLatitude();
        user_loc = res_loc;
        LatLng latLong = new LatLng(latiude, longtidue);
        // Tag 1000 marks the user's own marker. It matches no entry unless some restaurant id is
        // also 1000, so tapping it normally leaves the card as it was.
        mMap.addMarker(new MarkerOptions().position(latLong)
                .title("مکان شما")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.iconu))).setTag(1000);
        moveToCurrentLocation(latLong);
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                CardView c = findViewById(R.id.map_res);
                c.setVisibility(View.GONE);
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker was given an Integer tag, so this cast and unboxing hold. The loop
                // compares the tag with each entry's id and fills the card for the match.
                int res_tag = (Integer) marker.getTag();
                for (int i = 0; i < map_values.size(); i++) {
                    Map_entry.Map_values m_v = map_values.get(i);

                    if (res_tag == m_v.getRes_id()) {
                        LatLng marker_position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

                        Location res_locaton = new Location("gps");
                        res_locaton.setLatitude(marker_position.latitude);
                        res_locaton.setLongitude(marker_position.longitude);
                        // distanceTo gives the straight-line distance in metres; Math.ceil rounds
                        // it up, so 1234.2 m is shown as 1235.
                        distance = user_loc.distanceTo(res_locaton);
                        distanceround = (int) Math.ceil(distance);
                        CardView c = findViewById(R.id.map_res);
                        c.setVisibility(View.VISIBLE);
                        // The card slides in with the bot_t_center animation on every matching
                        // tap, even when it is already visible.
                        c.startAnimation(AnimationUtils.loadAnimation(MapsActivity.this, R.anim.bot_t_center));
                        TextView discount_res;
                        TextView rate_res;
                        TextView txt_resturan_name;
                        TextView txt_resturan_distance;
                        TextView txt_resturan_time;
                        TextView txt_resturan_peyk;
                        TextView txt_resturan_status;
                        ImageView txt_res_image;
                        // Alpha running from 0 to 1 and back without end makes the open/closed
                        // label blink; both branches below use this same animation object.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(500); //You can manage the blinking time with this parameter
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        discount_res = findViewById(R.id.textView2);
                        rate_res = findViewById(R.id.resturan_rate);
                        txt_resturan_name = findViewById(R.id.txt_resturan_name);
                        txt_resturan_distance = findViewById(R.id.txt_resturan_distance);
                        txt_resturan_time = findViewById(R.id.txt_resturan_time);
                        txt_resturan_time.setText(map_values.get(i).getAdress());
                        txt_resturan_peyk = findViewById(R.id.peyk);
                        txt_resturan_status = findViewById(R.id.txt_resturan_status);
                        txt_res_image = findViewById(R.id.txt_resturan_image);
                        // Uses the md URL of the first image, so each entry needs at least one
                        // image; Picasso shows fooda while the image loads and if loading fails.
                        String image_url = map_values.get(i).getImages().get(0).getMd();
                        Picasso.get().load(image_url).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(txt_res_image);
                        if (map_values.get(i).isIsopen() == true) {
                            txt_resturan_status.setText("باز است");
                            txt_resturan_status.startAnimation(anim);
                            txt_resturan_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open, 0);
                        } else {
                            txt_resturan_status.setText("بسته است ");
                            txt_resturan_status.startAnimation(anim);
                            txt_resturan_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.closed, 0);
                        }
                        // Delivery cost and discount are shown as raw numbers followed by a unit
                        // word, so a cost of 5000 appears as 5000 and then the currency.
                        txt_resturan_peyk.setText(String.valueOf(map_values.get(i).getDelivery_cost()) + "تومان");
                        discount_res.setText(String.valueOf(map_values.get(i).getDiscount()) + " % تخفیف");
                        txt_resturan_name.setText(map_values.get(i).getName_rs());
                        txt_resturan_distance.setText("فاصله ی حدودی شما (متر):" + String.valueOf(distanceround));
                        // These fields keep the last matched entry after the card is hidden, so
                        // go_to_res still sends the most recently tapped restaurant.
                        res_value  = map_values.get(i);
                        Res_selected = map_values.get(i).getT();

                    }

                    Location res_locaton = new Location("gps");
                    res_locaton.setLatitude(marker.getPosition().latitude);
                    res_locaton.setLongitude(marker.getPosition().longitude);
                    distance2 = user_loc.distanceTo(res_locaton);
                    distance_temp = distance2;
                    if (distance2 >= distance_temp) {

                    } else {
                        distance_temp = distance2;
                    }


                }

                // Returning false lets the map also run its default marker behaviour, which
                // centres the camera and opens the title info window.
                return false;
            }
        });

    }

    /**
     * moveCamera jumps straight to the location at zoom 13. The later 2-second zoomTo call leaves
     * the camera settled at zoom 13 after the zoomIn step.
     */
    private void moveToCurrentLocation(LatLng currentLocation) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13f));
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
        // Zoom to level 13, animating with a duration of 2 seconds.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(13f), 2000, null);
    }

    /**
     * Click handler that starts Foodactivity, passing Res_selected under the key resturant_detail.
     */
    public void go_to_res(View view) {
        Intent i = new Intent(MapsActivity.this, Foodactivity.class);
        i.putExtra("resturant_detail", Res_selected);
        startActivity(i);
    }
}
