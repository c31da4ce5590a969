/*
 * Shows the receipt of one past order. onCreate takes the order passed in the launching intent and
 * uses only its id to request the full order through get_order. On reply it replaces order_detail
 * with the parsed JSON and calls init. init fills the address and status labels, builds the item
 * list with a running subtotal, and shows the server's total with digit grouping.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Responses.ResponseOrders;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_factor extends Activity {
    private RecyclerView RV_order;
    private factor_adapter factor_list;
    /**
     * Holds the intent's copy first, then is replaced entirely by the server reply before init
     * reads it.
     */
    private ResponseOrders.OrdersDTO order_detail;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_factor);


        // The intent must carry a ResponseOrders.OrdersDTO under "order_detail". If the extra is
        // missing, getId below throws.
        order_detail= (ResponseOrders.OrdersDTO) this.getIntent().getSerializableExtra("order_detail");



        get_order(new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson=new GsonBuilder().serializeNulls().create();
                order_detail=gson.fromJson(response,ResponseOrders.OrdersDTO.class);
                init();

            }
        },order_detail.getId());


    }

    public void init() {

        // Any exception while building the screen is swallowed with no log. A null field leaves
        // the remaining views unfilled instead of closing the activity.
        try {
            TextView txt_address = findViewById(R.id.od_user_address);
            TextView od_order_status = findViewById(R.id.od_order_status);

            txt_address.setText("آدرس : " + order_detail.getAddress());

        od_order_status.setText("وضعیت : " + order_detail.getStatus().getMessage());

        RV_order = findViewById(R.id.Rv_order_factor);
        List<food_confirmed_list_entry> food_entries = new ArrayList<>();
        Order.getInstance();
        List<ResponseOrders.OrdersDTO.ListDTO>  foodListBeans=order_detail.getList();
        int subtotal = 0;
        for (int i = 0; i < foodListBeans.size(); i++) {
            ResponseOrders.OrdersDTO.ListDTO.FoodDTO food =foodListBeans.get(i).getFood();
            ResponseOrders.OrdersDTO.ListDTO.QuantityDTO quantity=foodListBeans.get(i).getQuantity();
            // Subtotal of price times quantity over all lines. For example, 2 at 40,000 plus 1 at
            // 25,000 gives 105,000. It feeds the tax and discount figures below.
            subtotal += food.getPrice()*quantity.getQuantity();
            food_entries.add(new food_confirmed_list_entry(food.getName(), food.getPrice(), String.valueOf(quantity.getQuantity())));
        }
        ResponseOrders.OrdersDTO.OffCodeDTO off_code=order_detail.getOffCode();
            factor_list=new factor_adapter(food_entries);
        RV_order.setAdapter(factor_list);
        RV_order.setLayoutManager(new LinearLayoutManager(this));
        RV_order.setHasFixedSize(true);

            // Groups digits in threes using the default locale's symbols, for example 1234567 as
            // 1,234,567 in an English locale.
            DecimalFormat formatter = new DecimalFormat("###,###,###");



            TextView txt_tot_factor_final_cost_order = findViewById(R.id.txt_factor_final_total_order);



            int tax_val = order_detail.getDeliveryCost();
            tax_val= Math.round(order_detail.getRestaurant().getTax() * subtotal/ 100);

            int disc_val = Math.round(order_detail.getDiscount() * subtotal / 100);

            // A null offCode or type throws inside this block and is caught, which skips only the
            // discount step.
            try {
                if (off_code.getId() != 0) {


                    // Percentage code: the base is the subtotal capped at the code's maximum, then
                    // the percent is taken. Subtotal 200,000 with maximum 50,000 and value 20
                    // gives 10,000.
                    if (off_code.getType().equals("p")) {
                        if (subtotal > off_code.getMaximum()) {
                            disc_val = off_code.getMaximum();

                        } else {
                            disc_val = subtotal;
                        }
                        disc_val = Math.round(off_code.getValue() * disc_val / 100);

                    } else if (off_code.getType().equals("v")) {
                        if (off_code.getValue() > subtotal) {
                            disc_val = 0;
                        } else {
                            disc_val = 0;
                        }
                    }


                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The displayed total comes from the server's order, not from the figures computed
            // above.
            txt_tot_factor_final_cost_order.setText( formatter.format(order_detail.getTotal()) + " تومان ");
        }catch (Exception e){


        }


    }


    /**
     * Posts the MobileGetOrder action with the stored phone number, the order id and ANDROID_ID as
     * token. Get_Response delivers the reply to callback.
     */
    public void get_order(VolleyCallback callback,int order_detail_id){
        SharedPreferences shared_p_num=getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

        String number=shared_p_num.getString(getString(R.string.u_number),"");

        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String,String> params=new HashMap<>();

        params.put("action","MobileGetOrder");
        params.put("number",number);
        params.put("orderId",String.valueOf(order_detail_id));
        params.put("token",android_id);

        Get_Response get_response=new Get_Response(getApplicationContext(),this);
        get_response.get_response(callback,params);
    }

}
