/*
 * Shows the user comments and four average rating scores for one restaurant, whose id and name
 * arrive as intent extras. onCreate binds the views and calls get_resturant_comments, which sends
 * a request carrying the restaurant id and device id through Get_Response; the callback then
 * passes the raw response string to set_comments. set_comments parses it with Gson, fills each
 * rating as a text value and a progress bar, and attaches ResturanCommentAdapter only when there
 * is at least one comment.
 */
package ir.lanvotix.bir_food;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResturanCommentActivity extends AppCompatActivity {
    /**
     * These defaults remain in place if the intent carries no extras.
     */
    private int resturan_id = 0;
    private String resturan_name =" ";

    public  TextView txt_restaurant_rateFoodQuality , txt_restaurant_ratePackingQuality ,txt_restaurant_rateSendSpeed,txt_restaurant_rateِDelivercollision ;
    public ProgressBar prgs_restaurant_rateFoodQuality , prgs_restaurant_ratePackingQuality ,prgs_restaurant_rateSendSpeed,prgs_restaurant_rateِDelivercollision ;
    private RecyclerView RV_resturant_comments ;
    private Gson gson;
    private ResturanCommentAdapter rc_adapter;
    private List<Response_restaurant_comment> response_restaurant_comments=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resturan_comment);
        ImageView back_btn = findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_restaurant_rateFoodQuality = findViewById(R.id.txt_restaurant_rateFoodQuality);
         txt_restaurant_ratePackingQuality = findViewById(R.id.txt_restaurant_ratePackingQuality);
         txt_restaurant_rateSendSpeed = findViewById(R.id.txt_restaurant_rateSendSpeed);
        txt_restaurant_rateِDelivercollision = findViewById(R.id.txt_restaurant_rateِDelivercollision);

         prgs_restaurant_rateFoodQuality = findViewById(R.id.prgs_restaurant_rateFoodQuality);
         prgs_restaurant_ratePackingQuality = findViewById(R.id.prgs_restaurant_ratePackingQuality);
         prgs_restaurant_rateSendSpeed = findViewById(R.id.prgs_restaurant_rateSendSpeed);
         prgs_restaurant_rateِDelivercollision = findViewById(R.id.prgs_restaurant_rateِDelivercollision);

        // Any failure here, such as a missing extras bundle, is ignored silently, and the screen
        // stays without data because the request is never sent.
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            resturan_id = extras.getInt("resturan_id");
            resturan_name = extras.getString("resturan_name");
            TextView txt_resturan_name_comment = findViewById(R.id.txt_resturan_name_comment);

            txt_resturan_name_comment.setText("نظرات کاربران - " + resturan_name);
            get_resturant_comments(new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    set_comments(result);
                }
            }, resturan_id);
        }catch (Exception ex){

        }


    }

    private void set_comments(String result){
        // Parse errors, or a missing rating field, fall into the catch block, which shows a toast
        // and closes the screen.
        Response_restaurant_comment response_restaurant_comment = new Response_restaurant_comment();
        try {
            gson = new Gson();
            response_restaurant_comment = gson.fromJson(result, Response_restaurant_comment.class);

            // Each rate is shown multiplied by 5 and rounded to two decimals; a rate of 0.84 is
            // shown as "4.2".
            txt_restaurant_rateFoodQuality.setText(new DecimalFormat("#.##").format(response_restaurant_comment.getRateFoodQuality()*5));
            txt_restaurant_ratePackingQuality.setText(new DecimalFormat("#.##").format(response_restaurant_comment.getRatePackingQuality()*5));
            txt_restaurant_rateSendSpeed.setText(new DecimalFormat("#.##").format(response_restaurant_comment.getRateSendSpeed()*5));
            txt_restaurant_rateِDelivercollision.setText(new DecimalFormat("#.##").format(response_restaurant_comment.getRateDelivercollision()*5));

            // The same rate is multiplied by 100 and truncated for the progress bar, so 0.84 gives
            // 84.
            prgs_restaurant_rateFoodQuality.setProgress((int) (response_restaurant_comment.getRateFoodQuality()*100));
            prgs_restaurant_ratePackingQuality.setProgress((int) (response_restaurant_comment.getRatePackingQuality()*100));
            prgs_restaurant_rateSendSpeed.setProgress((int) (response_restaurant_comment.getRateSendSpeed()*100));
            prgs_restaurant_rateِDelivercollision.setProgress((int) (response_restaurant_comment.getRateDelivercollision()*100));

        }catch (Exception e){
            Toast.makeText(this, "در دریافت اطلاعات مشکلی به وجود آمده است ؛ لطفا دوباره تلاش کنید  ", Toast.LENGTH_LONG).show();
            finish();
            e.printStackTrace();
            return;
        }

        // With no comments, the list is never given an adapter and stays empty, while the ratings
        // above are still shown.
        if (response_restaurant_comment.getComment().size()!=0) {

            RV_resturant_comments = findViewById(R.id.RV_resturant_comments);
            // The adapter receives the whole parsed response rather than just the comment list.
            rc_adapter = new ResturanCommentAdapter(response_restaurant_comment, getApplicationContext());
            RV_resturant_comments.setAdapter(rc_adapter);
            RV_resturant_comments.setLayoutManager(new LinearLayoutManager(this));
            RV_resturant_comments.setHasFixedSize(true);

        }

    }
    /**
     * Builds the request parameters and passes them, along with the callback, to Get_Response,
     * which onCreate relies on to reach set_comments.
     */
    public void get_resturant_comments(final VolleyCallback callback , int resturant_id) {

        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);

        // The device id is sent as the request token
        String device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Map<String, String> params = new HashMap<>();
        params.put("action", "MobileGetRestaurantComment");
        params.put("resturant_id",String.valueOf(resturant_id));

        params.put("token", device_id);
        Log.d("kdasjdkasd", "MobileGetRestaurantComment resturant_id=" + resturant_id);

        Get_Response get_response = new Get_Response(getApplicationContext(), this);
        get_response.get_response(callback, params);

    }
}
