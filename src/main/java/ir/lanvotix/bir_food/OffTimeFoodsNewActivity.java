/*
 * Shows the foods of the current off-time promotion and, before the promotion starts, a countdown
 * to its start. onCreate reads the user's number, address and coordinates from the user
 * SharedPreferences and takes the active entry from the OffTime singleton. It passes that entry's
 * id to get_offtime_foods, whose callback parses the server's JSON array and fills the food list.
 * Separately, when the entry's status is set, onCreate compares the parsed start date with the
 * current time and either hides the countdown and ripple or starts them. countDownStart and onStop
 * share the handler and runnable fields for a once-a-second text timer.
 */
package ir.lanvotix.bir_food;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.lanvotix.bir_food.classes.OffTime;
import ir.lanvotix.bir_food.classes.OffTimeEntry;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class OffTimeFoodsNewActivity extends AppCompatActivity implements CountdownView.OnCountdownEndListener{


    /**
     * Filled once in onCreate from the user preferences file. get_offtime_foods sends number, lat,
     * lng and address_id with each request. Missing keys give empty strings, or "0" for the two
     * address ids.
     */
    String number;
    String address_id;
    String address_city_id;
    String lat;
    String lng;
    private RecyclerView RVfoodofflist;
    private RecyclerView RVresturanlist;
    private TextView tv_days, tv_hour, tv_minute, tv_second;
    private LinearLayout linear_layout_1, linear_layout_2, linear_off_time;

    /**
     * Built during construction on the main thread, so the runnable posted by countDownStart runs
     * on that thread and may touch views.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_time_foods);
        SharedPreferences shared_num = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        number = shared_num.getString(getString(R.string.u_number), "");
        address_id = shared_num.getString(getString(R.string.u_selected_address_id), "0");
        address_city_id = shared_num.getString(getString(R.string.u_selected_address_city_id), "0");
        lat= shared_num.getString(getString(R.string.u_lat), "");
        lng= shared_num.getString(getString(R.string.u_lng), "");

        ImageView finish=findViewById(R.id.finish_offtime_activity);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        linear_off_time=findViewById(R.id.linear_offtime);

        RippleBackground rpl = findViewById(R.id.content);

        // Read once. The same entry supplies the id for the food request and the status and start
        // date for the countdown.
        final OffTimeEntry off_time_entry = OffTime.getInstance().getOffTimeEntry();

        CountdownView mCvCountdownViewTest2 = findViewById(R.id.cv_countdownViewTest2);
        TextView txt_start_offtime = findViewById(R.id.txt_start_offtime);
        mCvCountdownViewTest2.setTag("test2");

        // Ends the countdown the same way as the already-started branch below: it stops the
        // ripple, hides the countdown and its label, and makes the ripple transparent. The view
        // gets this anonymous listener, not the activity itself.
        mCvCountdownViewTest2.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                rpl.stopRippleAnimation();
                mCvCountdownViewTest2.setVisibility(View.GONE);
                txt_start_offtime.setVisibility(View.GONE);
                rpl.setAlpha((float) 0.0);
            }
        });


        // Asks the server for the foods of this off-time by its id. The callback builds the list
        // UI from the reply.
        get_offtime_foods(new VolleyCallback() {
            @Override
            public void onSuccess(String response) {


                Gson gson = new GsonBuilder().serializeNulls().create();
                // The reply must be a JSON array. Arrays.asList wraps it in a fixed-size list, so
                // add or remove on it throws UnsupportedOperationException.
                List<ResponseOffTimeFoods> list = Arrays.asList(gson.fromJson(response, ResponseOffTimeFoods[].class));

                RVfoodofflist = findViewById(R.id.RV_foodoff_list);
                RVfoodofflist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                RVfoodofflist.setHasFixedSize(true);
                foodoff_list_adapter rvadapter = new foodoff_list_adapter(list, getApplicationContext(), OffTimeFoodsNewActivity.this);
                RVfoodofflist.setAdapter(rvadapter);

            }
        }, off_time_entry.getOfftime().getId());



        // Only an entry with status set gets the start-date check. Otherwise the countdown views
        // keep their layout state.
        if (off_time_entry.isStatus()) {


            // Z expects a numeric zone offset such as +0330 after the seconds.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            // falls back to the current time when the start date can't be parsed
            Date startDate = new Date();
            // The outer catch also absorbs runtime errors, such as the NullPointerException
            // DateFormat.parse throws for a null start date. In that case startDate stays at now.
            try {

                try {
                    startDate = df.parse(off_time_entry.getOfftime().getStartdate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date currentDate = new Date();

            // With the fallback of now, currentDate is normally later, so this branch hides the
            // countdown. If both Dates land in the same millisecond, after is false and the
            // countdown starts from 0.
            if (currentDate.after(startDate)) {
                rpl.stopRippleAnimation();
                mCvCountdownViewTest2.setVisibility(View.GONE);
                txt_start_offtime.setVisibility(View.GONE);
                rpl.setAlpha((float) 0.0);
            } else {
                linear_off_time.setVisibility(View.VISIBLE);
                rpl.startRippleAnimation();

                // Milliseconds until the start. For a start 90 minutes ahead, diff is 5,400,000,
                // which CountdownView.start takes as the remaining time.
                long diff = startDate.getTime() - currentDate.getTime();

                mCvCountdownViewTest2.start(diff);

            }
        }
    }

    /**
     * Sends the get_offtime_foodsNew action for the given off-time id, together with the stored
     * user fields and the device's ANDROID_ID as token. Get_Response carries the call and hands
     * the reply to volleyCallback.
     */
    public void get_offtime_foods(VolleyCallback volleyCallback, int id) {

        SSLContext sslContext = null;
        try {
            // Asks Google Play services to update the device security provider. Either failure is
            // only logged, and the request still goes out.
            ProviderInstaller.installIfNeeded(this);

        } catch (GooglePlayServicesRepairableException e) {
            // Google Play Services is either not installed or not up to date.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // The ProviderInstaller is not able to install an up-to-date Provider.
            e.printStackTrace();
        }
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
        String android_id = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_offtime_foodsNew");
        params.put("id", String.valueOf(id));
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("number", number);
        params.put("addressId",address_id);
        params.put("token", android_id);

        Get_Response get_response = new Get_Response(getApplicationContext(), this);
        get_response.get_response(volleyCallback, params);
    }

    /**
     * Drives the tv_* text fields once per second from the two dates and switches to
     * linear_layout_1 once eventDate is before currentDate. Both dates are fixed when this is
     * called, so every tick computes from the same pair.
     */
    private void countDownStart(final Date eventDate, final Date currentDate) {
        runnable = new Runnable() {
            public void run() {
                try {
                    // Reposted before any work, so an exception caught below does not stop the
                    // timer. The removeCallbacks call in the passed branch cancels this very post.
                    handler.postDelayed(this, 1000);

                    if (currentDate.after(eventDate)) {

                        linear_layout_1.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);
                        handler.removeCallbacks(runnable);

                    } else {
                        long diff = eventDate.getTime() - currentDate.getTime();

                        // Splits diff into fields. For example, 93,784,000 ms gives Days 1, Hours
                        // 2, Minutes 3, Seconds 4. Days is not wrapped, so it can print more than
                        // two digits.
                        long Seconds = diff / 1000 % 60;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Days = diff / (24 * 60 * 60 * 1000);

                        tv_days.setText(String.format("%02d", Days));
                        tv_hour.setText(String.format("%02d", Hours));
                        tv_minute.setText(String.format("%02d", Minutes));
                        tv_second.setText(String.format("%02d", Seconds));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(runnable, 0);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countDownStart timer when the activity leaves the screen. Nothing here
        // restarts it on return.
        handler.removeCallbacks(runnable);
    }

    /**
     * Toasts the view's hour field and, when the view carries a tag, logs and toasts the tag too.
     * onCreate gives the countdown view its own anonymous listener instead of this method.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        Toast.makeText(this, "" + cv.getHour(), Toast.LENGTH_SHORT).show();
        if (tag != null) {
            Log.i("wg", "tag = " + tag.toString());
            Toast.makeText(this, "tag = " + tag.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
