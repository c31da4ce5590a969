/*
 * Shows the user's orders page by page. onCreate requests page 0 through get_my_order_list, and
 * init_recycler parses the reply, builds an Order_list_adapter from it and adds a scroll listener.
 * When the row at last_item_position becomes fully visible and isLoading is false, populateData
 * increments offset, requests that page and appends its orders. check_orders_finished is set by
 * the first reply that is unsuccessful or empty, and stops any further requests.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Responses.ResponseOrders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_lsit extends AppCompatActivity {

    private RecyclerView RV_my_order_list  ;
    private List<Response_my_order_list> response_my_order_lists = new ArrayList<Response_my_order_list>()  ;
    private Order_list_adapter ol_adapter ;
    /**
     * Page counter sent with each request: 0 for the first page, then one higher for each further
     * page, not a count of items.
     */
    private int offset = 0   ;
    private Gson gson ;
    boolean isLoading = false  ;
    private  boolean  check_orders_finished = false  ;
    /**
     * Index of the last loaded row. For example, a first page of 10 orders sets it to 9, and a
     * second page of 10 moves it to 19.
     */
    int last_item_position = 0 ;





    /**
     * Wraps the base context with ViewPumpContextWrapper so ViewPump can intercept view inflation
     * in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }




    public void back_to_home(View view) {

    }
    /**
     * Closes this activity and returns to the screen below it.
     */
    public void back_to_home2(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_lsit);

        get_my_order_list(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                init_recycler(result) ;
            }
        }  , offset);

    }

    public void init_recycler(String result){
        try {
            gson = new Gson() ;
            ResponseOrders my_order_list =    gson.fromJson(result , ResponseOrders.class) ;
            // If the first page is unsuccessful or empty, no adapter or scroll listener is set, so
            // no further pages are ever requested. A null status or orders list throws, and the
            // catch shows the error toast.
            if(my_order_list.getStatus().equals("success")  &&  my_order_list.getOrders().size() >  0  ){
                RV_my_order_list = findViewById(R.id.RV_my_order_list) ;
                ol_adapter = new Order_list_adapter(my_order_list.getOrders()) ;

                RV_my_order_list.setAdapter(ol_adapter) ;
                RV_my_order_list.setLayoutManager(new LinearLayoutManager(this));
                RV_my_order_list.setHasFixedSize(true);
                last_item_position = my_order_list.getOrders().size() - 1;


                RV_my_order_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // load the next page once the last loaded item is fully visible
                        LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager()) ;
                        // Only an exact match with last_item_position triggers a load. isLoading
                        // stops a second request while one is pending, and because the position
                        // moves forward after each page, the same row does not trigger again.
                        if (!isLoading && manager != null && manager.findLastCompletelyVisibleItemPosition() == last_item_position) {
                            isLoading = true;
                            populateData();
                        }
                    }
                });
            }

        }catch (Exception e){
            Toast.makeText(this, "در دریافت اطلاعات مشکلی بوجود آمده است " , Toast.LENGTH_LONG).show() ;
            e.printStackTrace();
        }

    }


    private void populateData() {
        // After the final page, reaching the end again only shows a toast and sends no request.
        if (!check_orders_finished) {
            offset ++ ;
            get_my_order_list(new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    // Cleared before parsing, so the next scroll to the end can ask for another
                    // page.
                    isLoading = false;
                    gson = new Gson() ;
                    ResponseOrders my_order_list =    gson.fromJson(result , ResponseOrders.class) ;
                    if (my_order_list.getStatus().equals("success") && my_order_list.getOrders().size() != 0) {
                        // Moves the trigger row forward by the size of the new page: from 9, a
                        // page of 10 orders gives 19, the index of the new last row.
                        last_item_position = last_item_position + my_order_list.getOrders().size();
                        ol_adapter.addEntries(my_order_list.getOrders());
                    } else {
                        check_orders_finished = true;
                        Toast.makeText(getApplicationContext(), "نظر دیگری برای نمایش وجود ندارد", Toast.LENGTH_SHORT).show();
                    }
                }
            }, offset);
        }else{
            Toast.makeText(getApplicationContext(), "سفارش دیگری برای نمایش وجود ندارد", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Sends the action name, the stored phone number (empty if none is saved), the page offset and
     * the device's ANDROID_ID. The reply is delivered to vc.
     */
    public void get_my_order_list(VolleyCallback vc , int offset  ) {
        SharedPreferences sh_user_number = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE) ;
        String number = sh_user_number.getString( getString(R.string.u_number), "") ;
        String token= Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String ,String> params = new HashMap<>() ;
        params.put("action" , "MobileGetOrdersNew") ;
        params.put("number" , number) ;
        params.put("offset" , String.valueOf(offset) ) ;
        params.put("token", token);
        Get_Response gr = new Get_Response(getApplicationContext(), this) ;
        gr.get_response(vc  ,
                params );
    }



    /**
     * Returns true if the package manager finds a package with this name, and false when it throws
     * NameNotFoundException. On newer Android versions, package visibility rules can hide
     * installed packages the app has not declared.
     */
    public static boolean isAppAvailable(Context context, String appName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }




}
