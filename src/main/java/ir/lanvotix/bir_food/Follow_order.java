/*
 * Tracks one order on screen. onCreate builds the views and pins the progress bar to its third
 * state. It then loads the order status once, and loads it again on each pull-down gesture.
 * swap_refresh sends the stored user number, the order id from the launching intent and the
 * device's ANDROID_ID through Get_Response. On success it puts the parsed status message into
 * txt_status and stops the refresh spinner. Pressing back does not finish this screen; it opens
 * the app's launch activity instead.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Responses.ResponseOrders;
import ir.lanvotix.bir_food.satate_pb.StateProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Order-tracking screen with a three-state progress bar fixed at the third state and the status
 * message of the order whose id comes as "order_id"; pulling down fetches it again.
 */
public class Follow_order extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_status;
    /**
     * One label for each of the progress bar's three states, given in the same order as the
     * states.
     */
    String[] descriptionData = {"سفارش ثبت شده", " سفارش در حال آماده سازی ", "سفارش تحویل شده"};


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ImageView image_waiting = findViewById(R.id.waiting_img);
        Random rand = new Random();
        int randomNum = rand.nextInt(3);
        swipeRefreshLayout = findViewById(R.id.swap_to_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swap_refresh();
            }
        });


        StateProgressBar stateProgressBar=findViewById(R.id.your_state_progress_bar_id);
        // The bar is always set to state THREE when the screen is created; only txt_status changes
        // with the server reply.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        stateProgressBar.setStateDescriptionData(descriptionData);
        txt_status = findViewById(R.id.follow_order_text_status);
        // txt_status and swipeRefreshLayout must be assigned before this first call, because the
        // success callback uses both of them.
        swap_refresh();


    }
    @Override
    public void onBackPressed() {
        // Gets the package's launcher intent; FLAG_ACTIVITY_CLEAR_TOP clears the activities above
        // it if it is already in the task. super.onBackPressed is never called.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);


    }

    /**
     * Handles both the first load and every pull-to-refresh. A missing preference sends an empty
     * number, and a missing "order_id" extra puts null as orderId.
     */
    public void swap_refresh(){
        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("action", "MobileGetOrder");
        params.put("number", prefs.getString(getString(R.string.u_number), ""));
        params.put("orderId", getIntent().getStringExtra("order_id"));
        params.put("token", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        new Get_Response(getApplicationContext(), this).get_response(new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                // Parses the reply as a single OrdersDTO and shows only the message of its status.
                txt_status.setText(new Gson().fromJson(response, ResponseOrders.OrdersDTO.class).getStatus().getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        }, params);
    }

}
