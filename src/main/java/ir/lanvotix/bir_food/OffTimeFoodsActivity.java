/*
 * Shows the foods of one timed sale and, if the sale has not yet started, a countdown to its
 * start. onCreate parses the sale from the offtime intent extra as JSON, then requests its foods
 * through get_offtime_foods. It fills the RecyclerView when the VolleyCallback receives a JSON
 * array. When the sale status is "success", the start date decides whether the countdown and
 * ripple are hidden or run for the remaining time. countDownStart and onStop manage a separate
 * once-a-second Handler loop over the tv_ text views.
 */
package ir.lanvotix.bir_food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class OffTimeFoodsActivity extends AppCompatActivity implements CountdownView.OnCountdownEndListener {

    private LinearLayout linear_off_time;
    private RecyclerView RVfoodofflist, RVresturanlist;
    /**
     * Created together with the activity on the main thread, so runnables posted here run on that
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    private TextView tv_days, tv_hour, tv_minute, tv_second;
    private Runnable runnable;
    private LinearLayout linear_layout_1, linear_layout_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_time_foods);
        ImageView image_finish = findViewById(R.id.finish_offtime_activity);
        image_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linear_off_time = findViewById(R.id.linear_offtime);
        final RippleBackground content = findViewById(R.id.content);
        Intent intend = getIntent();
        Bundle extras = intend.getExtras();
        // The activity must be started with an offtime string extra; with no extras at all,
        // getExtras returns null and this call throws.
        String offtime_json = extras.getString("offtime");
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create(); // third party library just use to parse
        ResponseOfftime offtime_object = gson.fromJson(offtime_json, ResponseOfftime.class);
        CountdownView mCvCountdownViewTest2 = findViewById(R.id.cv_countdownViewTest2);
        TextView txt_start_offtime = findViewById(R.id.txt_start_offtime);
        mCvCountdownViewTest2.setTag("test2");
        mCvCountdownViewTest2.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // When the countdown reaches zero, the ripple, timer and caption are removed,
                // leaving only the food list, the same state as a sale already under way.
                content.stopRippleAnimation();
                mCvCountdownViewTest2.setVisibility(View.GONE);
                txt_start_offtime.setVisibility(View.GONE);
                content.setAlpha(0.0f);
            }
        });
        get_offtime_foods(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                // The response must be a JSON array of ResponseOffTimeFoods; Arrays.asList wraps
                // it as a fixed-size list for the adapter.
                List<ResponseOffTimeFoods> responseOffTimeFoods = Arrays.asList(gson.fromJson(result, ResponseOffTimeFoods[].class));
                RVfoodofflist = findViewById(R.id.RV_foodoff_list);
                RVfoodofflist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                RVfoodofflist.setHasFixedSize(true);
                foodoff_list_adapter cartadapter = new foodoff_list_adapter(responseOffTimeFoods, getApplicationContext(), OffTimeFoodsActivity.this);
                RVfoodofflist.setAdapter(cartadapter);
            }
        }, offtime_object.getOfftime().getId());

        if(offtime_object.getStatus().equals("success")){
            // Z expects a numeric offset such as +0330.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = new Date();
            try {
                // If parsing fails, date keeps the moment it was created, which is not later than
                // currentDate, so the countdown is normally skipped.
                date = sdf.parse(offtime_object.getOfftime().getStartdate());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date currentDate = new Date();
            // Example: a start of 10:00:00 with the time now 09:58:30 runs the countdown for
            // 90,000 ms; a start in the past hides the countdown at once.
            if(currentDate.after(date) == true){
                content.stopRippleAnimation();
                mCvCountdownViewTest2.setVisibility(View.GONE);
                txt_start_offtime.setVisibility(View.GONE);
                content.setAlpha(0.0f);
            }else {
                linear_off_time.setVisibility(View.VISIBLE);
                content.startRippleAnimation();
                mCvCountdownViewTest2.start(date.getTime() - currentDate.getTime());
            }



        }

    }
    public void get_offtime_foods(final VolleyCallback callback,int id_offtime){
        try {
            // installIfNeeded updates the security provider through Google Play services so that
            // TLS 1.2 is available on older devices; its errors are only printed.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            // A TLSv1.2 context initialised with null arguments uses the default key managers,
            // trust managers and random source.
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
        // Request fields: action names the server operation, and id is the sale whose foods are
        // wanted.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("action", "get_offtime_foods");
        parameters.put("id", String.valueOf(id_offtime));
        Get_Response get_response = new Get_Response(getApplicationContext(), OffTimeFoodsActivity.this);
        // The callback is passed to Get_Response along with the parameters.
        get_response.get_response(callback,parameters);
    }
    private void countDownStart(final Date eventDate,final  Date currentDate) {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The next tick is posted before anything else, so an exception below does not
                    // stop the loop; in the finished branch, removeCallbacks cancels that pending
                    // tick.
                    handler.postDelayed(this, 1000);

                    if (currentDate.after(eventDate)) {
                        linear_layout_1.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);
                        handler.removeCallbacks(runnable);
                    } else {
                        // Splits the millisecond difference into fields: 93,784,000 ms gives 1
                        // day, 2 hours, 3 minutes and 4 seconds, shown as 01, 02, 03, 04.
                        long diff = eventDate.getTime() - currentDate.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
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
        // A delay of 0 runs the first tick on the next pass of the main loop instead of waiting a
        // second.
        handler.postDelayed(runnable, 0);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Stops the tick loop while the activity is not visible; nothing in this class restarts it
        // on return.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onEnd(CountdownView cv) {
        // Toasts the finished view's hour field, then its tag when it has one.
        Object tag = cv.getTag();
        Toast.makeText(OffTimeFoodsActivity.this, "" + cv.getHour(), Toast.LENGTH_SHORT).show();
        if (tag != null) {
            Log.i("wg", "tag = " + tag.toString());
            Toast.makeText(OffTimeFoodsActivity.this, "tag = " + tag.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
