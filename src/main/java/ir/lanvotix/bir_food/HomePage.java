/*
 * Builds a food-ordering home screen from one server response. getData reads the saved user
 * number, address id, city id and coordinates from shared preferences, and getdata posts them with
 * the device's ANDROID_ID. The success callback parses the JSON with Gson into rs and fills every
 * panel from it. It also writes the address count, selected position and coordinates back to
 * preferences and loads the address list into the UserAdressValues instance, so later requests and
 * setAddress see the same selection. Tapping a category runs a second request whose raw result
 * reaches Resturant_list through Save_response, and returning from the address screen with a
 * changed address repeats the whole load.
 */
package ir.lanvotix.bir_food;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.airbnb.lottie.LottieAnimationView;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Adapters.LastOrdersAdapter;
import ir.lanvotix.bir_food.classes.CityList;
import ir.lanvotix.bir_food.classes.OffTime;
import ir.lanvotix.bir_food.classes.UserAdressValues;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class HomePage extends AppCompatActivity {
    /**
     * Holds the most recent parsed response. Each successful getData replaces it, and setAddress
     * reads the selected address from it rather than from preferences.
     */
    ResponseHomePage rs;
    RecyclerView RCV_category;
    ShopAdapter shopAdapter;
    /**
     * Filled from preferences in getData, defaulting to "0", and sent as city_code by
     * get_resturan. Nothing in the response updates it.
     */
    String address_city_id;
    String address_id;
    /**
     * Read from preferences at the start of getData and sent with the requests. Each falls back to
     * an empty string when nothing is stored.
     */
    String lat, lng, number;
    /**
     * Ties the startActivityForResult calls for the address screen, from the dialog button and
     * from address_click, to the check in onActivityResult.
     */
    private static final int UserAddresses_ACTIVITY_REQUEST_CODE = 110;
    /**
     * The category shown apart in the first_category card. The card's click listener reads this
     * field at click time, so after a reload a tap uses the newest category.
     */
    ResponseHomePage.RcatBean rcatBean;
    RelativeLayout banners_panel1, banners_panel2, banners_panel3;
    RelativeLayout shop_panel1, shop_panel2, shop_panel3;
    RelativeLayout first_category;
    ImageView first_category_image;
    TextView first_category_name;
    LottieAnimationView lottieAnimationView;
    CountdownView mCvCountdownViewTest2;
    TextView txt_offtime_title;
    RecyclerView RCV_lastOrders;
    LinearLayout pannel_lastOrders;
    ShimmerRecyclerView panel1_recycler;
    RecyclerView panel2_recycler, panel3_recycler;
    /**
     * Kept as a field so a reload can cancel the old pulse before starting another, and so
     * onDestroy can stop it.
     */
    ObjectAnimator pulseAnimator;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation in this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the address screen with change_address_position set to true
        // reloads the page. A cancel or a false flag leaves the current content as it is.
        if (requestCode == UserAddresses_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                boolean address_changed = data.getBooleanExtra("change_address_position", false);
                if (address_changed) {
                    getData();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        lottieAnimationView = findViewById(R.id.lottie_celebration);
        first_category = findViewById(R.id.first_category);
        first_category_name = findViewById(R.id.first_category_name);
        first_category_image = findViewById(R.id.first_category_img);

        // The three views looked up below are used only inside getData's success callback, so they
        // must be assigned before that callback runs.
        getData();


        RCV_category = findViewById(R.id.recycler_category_list);
        pannel_lastOrders = findViewById(R.id.pannel_lastOrders);
        RCV_lastOrders = findViewById(R.id.RCV_lastOrders);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulse repeats without end, so it is cancelled here to keep it from outliving the
        // activity. The field is still null if no offer had started.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Inflates the given layout, which must contain btnDialog_success and alert_body, and puts
     * title into alert_body. The OK button closes the dialog and opens the address screen for a
     * result, so picking a new address leads back through onActivityResult to a fresh getData.
     */
    private void showAlertDialog(int id, String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
        final View view = getLayoutInflater().inflate(id, null);
        Button button_ok = view.findViewById(R.id.btnDialog_success);
        TextView txt_title = view.findViewById(R.id.alert_body);
        txt_title.setText(title);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // The animation style and the transparent background are set on the created dialog before
        // show, so the first appearance uses them and only the layout's own background is visible.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent myIntent = new Intent(HomePage.this, UserAdresses.class);
                HomePage.this.startActivityForResult(myIntent, UserAddresses_ACTIVITY_REQUEST_CODE);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });
    }

    public void getData() {

        SharedPreferences pref = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // The login_from_shop_page flag is cleared and committed synchronously on every load,
        // before the request is sent.
        editor.putBoolean(getString(R.string.login_from_shop_page), false);
        editor.commit();

        number = pref.getString(getString(R.string.u_number), "");
        // The selected address id and city id fall back to "0" when nothing is stored.
        address_id = pref.getString(getString(R.string.u_selected_address_id), "0");
        address_city_id = pref.getString(getString(R.string.u_selected_address_city_id), "0");
        lat = pref.getString(getString(R.string.u_lat), "");
        lng = pref.getString(getString(R.string.u_lng), "");

        getdata(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                rs = gson.fromJson(result, ResponseHomePage.class);

                // Two server flags choose the alert. Inside the city but outside the area gives
                // the first message, and outside both gives the second. When isIsInArea is true,
                // no alert is shown. In every case the rest of the page is still filled.
                if (rs.isIsInCity() && !rs.isIsInArea()) {
                    showAlertDialog(R.layout.layout_alert_city_not_found,
                            " متاسفانه آدرسی که روی نقشه انتخاب کردی جزو محدوده های ارسالی سامانه نیمرو در شهر شما نیست . لطفا در ثبت مجدد آدرس به موقعیت انتخابی روی نقشه دقت نمایید . ");
                } else if (!rs.isIsInCity() && !rs.isIsInArea()) {
                    showAlertDialog(R.layout.layout_alert_city_not_found,
                            " متاسفانه سامانه نیمرو در موقعیت انتخابی شما فعال نمی باشد . لطفا در ثبت مجدد آدرس به موقعیت انتخابی روی نقشه دقت نمایید . ");
                }

                CityList.getInstance().setFromResponseHome(rs.getCities());
                SharedPreferences pref = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The address count and selected position are always written. Coordinates are
                // written only for a logged-in user with at least one address, and they come from
                // the address at the server's chosen position. The lat and lng fields are not
                // changed here, so the new coordinates take effect on the next getData.
                editor.putInt(getString(R.string.u_addresses_count), rs.getUserAddressesCount());
                editor.putInt(getString(R.string.u_selected_address_position), rs.getAddressPosition());
                if (rs.isIsUserLoggedIn()) {
                    if (rs.getUserAddressesCount() > 0) {
                        editor.putString(getString(R.string.u_lat), String.valueOf(rs.getUserAdresses().get(rs.getAddressPosition()).getLat()));
                        editor.putString(getString(R.string.u_lng), String.valueOf(rs.getUserAdresses().get(rs.getAddressPosition()).getLng()));
                    }
                }
                // commit writes synchronously, so these values are in preferences before the rest
                // of the page is built.
                editor.commit();

                UserAdressValues instance = UserAdressValues.getInstance();
                instance.setFromResponse(rs.getUserAdresses());
                instance.setAddress_poition(rs.getAddressPosition());

                // setAddress depends on rs being assigned above, because it reads the address list
                // and position from it.
                setAddress();

                RCV_category.setLayoutManager(new LinearLayoutManager(HomePage.this, LinearLayoutManager.HORIZONTAL, true));
                // The first category is shown on its own, the rest go to the list
                List<ResponseHomePage.RcatBean> items = rs.getRcat();
                // rcatBean must be set before set_first_category, which reads its name, images and
                // id.
                rcatBean = rs.getRcat().get(0);
                items.remove(0);
                set_first_category();

                // The last-orders panel appears only for a non-null, non-empty list. Otherwise it
                // is set to GONE and takes no space.
                if (rs.getLastOrders() != null && rs.getLastOrders().size() > 0) {
                    pannel_lastOrders.setVisibility(View.VISIBLE);
                    LastOrdersAdapter adapter = new LastOrdersAdapter(HomePage.this, rs.getLastOrders());
                    RCV_lastOrders.setAdapter(adapter);
                    RCV_lastOrders.setLayoutManager(new LinearLayoutManager(HomePage.this));
                    RCV_lastOrders.setHasFixedSize(true);
                } else {
                    pannel_lastOrders.setVisibility(View.GONE);
                }

                CategoryAdapter MyAdapter = new CategoryAdapter(HomePage.this, rs.getRcat(), HomePage.this);
                RCV_category.setAdapter(MyAdapter);

                IndefinitePagerIndicator pagerIndicator = findViewById(R.id.recyclerview_pager_indicator);
                pagerIndicator.attachToRecyclerView(RCV_category);

                LinearLayout offtime_pannel = findViewById(R.id.offtime_pannel);
                // The offer panel and its countdown are set up only when the offtime status flag
                // is true.
                if (rs.getOfftime().isStatus()) {
                    offtime_pannel.setVisibility(View.VISIBLE);
                    check_offtime(rs.getOfftime());
                } else {
                    offtime_pannel.setVisibility(View.GONE);
                }


                banners_panel1 = findViewById(R.id.banners_panel1);
                banners_panel2 = findViewById(R.id.banners_panel2);
                banners_panel3 = findViewById(R.id.banners_panel3);
                // If a list is empty, all three of its panels are hidden here. Otherwise
                // set_banners or set_shops decides for each panel.
                if (rs.getBanners().size() > 0) {
                    set_banners(rs.getBanners());
                } else {
                    banners_panel1.setVisibility(View.GONE);
                    banners_panel2.setVisibility(View.GONE);
                    banners_panel3.setVisibility(View.GONE);
                }

                shop_panel1 = findViewById(R.id.shop_panel1);
                shop_panel2 = findViewById(R.id.shop_panel2);
                shop_panel3 = findViewById(R.id.shop_panel3);

                if (rs.getRestaurants().size() > 0) {
                    set_shops(rs.getRestaurants());
                } else {
                    shop_panel1.setVisibility(View.GONE);
                    shop_panel2.setVisibility(View.GONE);
                    shop_panel3.setVisibility(View.GONE);
                }


            }
        });
    }

    public void setAddress() {
        // Shortens the selected address for the header. An address longer than 35 characters keeps
        // its first 35 and gains " ...", so a 50-character address shows as 39 characters. One of
        // exactly 35 characters is shown whole.
        String address_append = rs.getUserAdresses().get(rs.getAddressPosition()).getAddress().length() > 35 ? rs.getUserAdresses().get(rs.getAddressPosition()).getAddress().substring(0, 35) + " ..." : rs.getUserAdresses().get(rs.getAddressPosition()).getAddress();
        ((TextView) findViewById(R.id.Customer_addres)).setText(address_append);
    }

    /**
     * Shows either a countdown to the offer's start date or, once that moment has passed, the
     * pulsing visit button with the Lottie celebration. The visit button stores the offer in the
     * OffTime instance before opening OffTimeFoodsNewActivity.
     */
    public void check_offtime(final ResponseHomePage.OfftimeBeanX offtime) {
        mCvCountdownViewTest2 = findViewById(R.id.cv_countdownViewTest2);
        txt_offtime_title = findViewById(R.id.txt_offtime_title);
        final RelativeLayout relative_remaining_time = findViewById(R.id.Relative_remaining_time);
        final Button btn_offtime_visit = findViewById(R.id.btn_offtime_visit);

        txt_offtime_title.setText(offtime.getOfftime().getName());
        // Z expects a numeric zone such as +0330. This parses the offer's start date, which the
        // countdown runs toward.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // If parsing fails, time_finish keeps this moment, which is at or before now below. The
        // offer is then treated as already started, or counted down from zero when both fall in
        // the same millisecond.
        Date time_finish = new Date();
        try {
            try {
                time_finish = sdf.parse(offtime.getOfftime().getStartdate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        Date now = new Date();
        if (now.after(time_finish)) {
            relative_remaining_time.setVisibility(View.GONE);
            btn_offtime_visit.setVisibility(View.VISIBLE);
            // The button scales to 1.1 and back, with each half lasting 310 ms. It repeats until
            // the page reloads or is destroyed.
            if (pulseAnimator != null) {
                // An animator from an earlier reload is cancelled first, so two never drive the
                // same button.
                pulseAnimator.cancel();
            }
            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(btn_offtime_visit, PropertyValuesHolder.ofFloat("scaleX", 1.1f), PropertyValuesHolder.ofFloat("scaleY", 1.1f));
            pulseAnimator.setDuration(310);
            pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            pulseAnimator.start();
            lottieAnimationView.playAnimation();
        } else {
            relative_remaining_time.setVisibility(View.VISIBLE);
            btn_offtime_visit.setVisibility(View.GONE);
            // Milliseconds left until the start date. With a start of 12:00:00 and a current time
            // of 11:45:00, the countdown starts from 900000 ms, which is 15 minutes.
            long diff = time_finish.getTime() - now.getTime();
            mCvCountdownViewTest2.start(diff);
        }


        btn_offtime_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffTime.getInstance().setOffTimeFromResponse(offtime);
                Intent intent = new Intent(HomePage.this, OffTimeFoodsNewActivity.class);
                startActivity(intent);
            }
        });

        // When the countdown reaches zero, only the visibility is swapped. The pulse and the
        // Lottie animation start only when the page loads after the start date.
        mCvCountdownViewTest2.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                relative_remaining_time.setVisibility(View.GONE);
                btn_offtime_visit.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Expects at least three groups, with groups 0, 1 and 2 feeding panels 1, 2 and 3. Each panel
     * shows a vertical list of its group's banners only when that group has items, and is hidden
     * otherwise.
     */
    public void set_banners(List<ResponseHomePage.BannersBeanX> banners) {
        if (banners.get(0).getBanners().size() > 0) {
            banners_panel1.setVisibility(View.VISIBLE);
            RecyclerView recyclerView;
            recyclerView = findViewById(R.id.bannerPlan1_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            BannerAdapter adapter = new BannerAdapter(this, banners.get(0).getBanners(), this);
            recyclerView.setAdapter(adapter);
        } else {
            banners_panel1.setVisibility(View.GONE);
        }

        if (banners.get(1).getBanners().size() > 0) {
            banners_panel2.setVisibility(View.VISIBLE);
            RecyclerView recyclerView;
            recyclerView = findViewById(R.id.bannerPlan2_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            BannerAdapter adapter = new BannerAdapter(this, banners.get(1).getBanners(), this);
            recyclerView.setAdapter(adapter);
        } else {
            banners_panel2.setVisibility(View.GONE);
        }

        if (banners.get(2).getBanners().size() > 0) {
            banners_panel3.setVisibility(View.VISIBLE);
            RecyclerView recyclerView;
            recyclerView = findViewById(R.id.bannerPlan3_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            BannerAdapter adapter = new BannerAdapter(this, banners.get(2).getBanners(), this);
            recyclerView.setAdapter(adapter);
        } else {
            banners_panel3.setVisibility(View.GONE);
        }
    }

    /**
     * Expects at least three groups, mapped in order to shop panels 1 to 3. Each non-empty group
     * gets its title and a horizontal list with reverseLayout true, so its shops are laid out from
     * the opposite end.
     */
    public void set_shops(List<ResponseHomePage.RestaurantsBeanX> restaurants) {

        if (restaurants.get(0).getRestaurants().size() > 0) {
            shop_panel1.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.shop_panel1_title)).setText(restaurants.get(0).getTitle());
            panel1_recycler = findViewById(R.id.panel1_recycler);
            // Only the first panel shows the shimmer placeholder before its adapter is set.
            panel1_recycler.showShimmerAdapter();
            panel1_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            ShopAdapter adapter = new ShopAdapter(this, restaurants.get(0).getRestaurants());
            panel1_recycler.setAdapter(adapter);
        } else {
            shop_panel1.setVisibility(View.GONE);
        }

        if (restaurants.get(1).getRestaurants().size() > 0) {
            shop_panel2.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.shop_panel2_title)).setText(restaurants.get(1).getTitle());
            panel2_recycler = findViewById(R.id.panel2_recycler);
            panel2_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            ShopAdapter adapter = new ShopAdapter(this, restaurants.get(1).getRestaurants());
            panel2_recycler.setAdapter(adapter);
        } else {
            shop_panel2.setVisibility(View.GONE);
        }

        if (restaurants.get(2).getRestaurants().size() > 0) {
            shop_panel3.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.shop_panel3_title)).setText(restaurants.get(2).getTitle());
            panel3_recycler = findViewById(R.id.panel3_recycler);
            panel3_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            ShopAdapter adapter = new ShopAdapter(this, restaurants.get(2).getRestaurants());
            panel3_recycler.setAdapter(adapter);
        } else {
            shop_panel3.setVisibility(View.GONE);
        }

    }

    /**
     * Puts the name and first image of rcatBean in the separate card. The fooda drawable is used
     * when the URL fails or there are no images, and a tap on the card loads that category's
     * shops.
     */
    public void set_first_category() {
        first_category_name.setText(rcatBean.getName());
        List<String> cat_images = rcatBean.getImages();
        if (cat_images.size() > 0) {
            String url_image = cat_images.get(0);
            Picasso.get().load(url_image).error(R.drawable.fooda).into(first_category_image);
        } else {
            Picasso.get().load(R.drawable.fooda).error(R.drawable.fooda).into(first_category_image);
        }
        first_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is passed along with 2 as select_spinner.
                get_shops_detail(rcatBean.getId(), 2);
            }
        });
    }

    /**
     * Before posting, asks Google Play services to update the device's security provider and
     * builds a TLSv1.2 SSLContext with the default key and trust managers. ProviderInstaller
     * failures are only printed and do not stop the request. The parameters are the values getData
     * read from preferences, plus ANDROID_ID as the token.
     */
    public void getdata(final VolleyCallback callback) {

        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // ANDROID_ID is sent as the token that identifies this device to the server.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Map<String, String> ps = new HashMap<>();
        ps.put("action", "get_data_by_area");
        ps.put("lat", lat);
        ps.put("lng", lng);
        ps.put("number", number);
        ps.put("addressId", address_id);
        ps.put("token", android_id);
        Get_Response rq = new Get_Response(getApplicationContext(), HomePage.this);
        rq.get_response(callback, ps);
    }

    /**
     * Opens the address screen for a result with the same request code as the dialog button, so
     * choosing a changed address reloads the page.
     */
    public void address_click(View view) {
        Intent myIntent = new Intent(HomePage.this, UserAdresses.class);
        HomePage.this.startActivityForResult(myIntent, UserAddresses_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * Opens DrawerNavagition with a push-from-right transition.
     */
    public void drawerMenu(View view) {
        Intent intent = new Intent(HomePage.this, DrawerNavagition.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Fetches the shops of a category. On success, it stores the raw response in the Save_response
     * instance before starting Resturant_list, so the data is in place when that screen opens.
     */
    public void get_shops_detail(final int id, final int select_spinner) {
        get_resturan(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(HomePage.this, Resturant_list.class);
                Save_response.getInstance().setResponse(result);
                startActivity(intent);
            }
        }, id);
    }

    /**
     * Repeats the provider update and SSLContext setup of getdata, then posts getShopsByCategory.
     * It sends the category id, the city and address ids read in the last getData, and the stored
     * coordinates.
     */
    public void get_resturan(final VolleyCallback callback, int id) {

        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        sslContext.createSSLEngine();

        Map<String, String> ps = new HashMap<>();
        ps.put("action", "getShopsByCategory");
        ps.put("id", String.valueOf(id));
        ps.put("city_code", String.valueOf(address_city_id));
        ps.put("addressId", String.valueOf(address_id));
        ps.put("lat", lat);
        ps.put("lng", lng);

        Get_Response rq = new Get_Response(getApplicationContext(), HomePage.this);
        rq.get_response(callback, ps);

    }

}
