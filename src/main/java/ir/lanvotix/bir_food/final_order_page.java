/*
 * Shows the final checkout screen for the order held in the shared Order singleton. It lists the
 * items, lets the user pick courier delivery or pickup and a payment method, applies an off code,
 * and sends the order to the server. calculate() is the hub: onCreate, the delivery toggles, the
 * address result and a successful off-code check all call it, and it rewrites the cost fields that
 * the invoice sheet later reads. Server calls go through Get_Response with a VolleyCallback, and
 * each reply is parsed with Gson and branched on a status of block, success or anything else.
 * After a successful order, the app returns to SplashActivity in a cleared task, either at once or
 * when the user comes back from the payment page.
 */
package ir.lanvotix.bir_food;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rey.material.app.BottomSheetDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the checkout state for one visit to the screen, while the shared Order singleton carries
 * the order itself across screens and is what gets serialized to the server.
 */
public class final_order_page extends AppCompatActivity{


    /**
     * Same singleton instance that the other methods fetch again with Order.getInstance(); it is
     * set once in onCreate and used by the delivery toggles and the off-code callback.
     */
    Order order;
    /**
     * Result of calculate(): items plus delivery, tax and packaging, minus every discount. It is
     * shown on screen and read again by the invoice sheet.
     */
    private int final_total_cost;
    private int resturant_discount;
    private RecyclerView RV_order;


    /**
     * Request code for change_address(); onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int UserAddress_Change_REQUEST_CODE = 110;

    CheckBox credit;
    CheckBox online;
    CheckBox inplace;
    CheckBox check_send_order;
    CheckBox check_get_order;
    RelativeLayout rltv_send_order;
    TextView txt_send_address;


    /**
     * Last courier delivery cost, address id and address text. They are cached so that switching
     * to pickup, which zeroes these values in the Order, and back to courier can restore them.
     */
    int temp_delivery_cost = 0;
    int temp_address_id = 0;
    String temp_address = "";






    /**
     * Payment choice read by insertOrder() and the confirmation dialog. All false means online
     * payment, which is also the box checked at start. Only a click that leaves its own box
     * checked sets these flags.
     */
    private boolean payment_credit = false;
    private boolean paymant_inplace = false;
    private boolean payment_online = false;


    /**
     * Set when the server accepts the order, so that onResume, reached when the user comes back
     * from the payment page, restarts the app at SplashActivity.
     */
    private boolean order_flag = false;

    private Context context = this;
    private Gson gson_final_order;
    String versionCode = "";
    /**
     * Static, so the last adapter built by calculate() outlives this activity instance.
     */
    private static factor_adapter factor_list;
    /**
     * Rows built from the Order's food list by calculate(); showAlertDialog() reuses them without
     * rebuilding them.
     */
    private List<food_confirmed_list_entry> entries = new ArrayList<>();

    private JSONArray json_list_food;
    private Gson gson;
    /**
     * Cost parts written by calculate() and read back by showAlertDialog(), so the sheet shows
     * whatever the last calculate() run left.
     */
    private int total_discount;
    private int delivery_cost;
    private int food_packaging_cost;

    private int discount_cost;
    private int offTimeDiscount;
    int tax_cost;
    int total_cost;
    CardView linearLayout2;
    CardView linearLayout;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Handles the return from the address screen opened by change_address().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UserAddress_Change_REQUEST_CODE && resultCode == RESULT_OK ){
            // The address screen sets this flag when a new address was picked. The new values are
            // then read from the Order singleton, not from the Intent.
            boolean isReturnedAddress = data.getBooleanExtra("change_address_position",false);
            if(isReturnedAddress){

                // The cache is refreshed first because click_sendOrder() copies the cache back
                // into the Order and would otherwise restore the old address.
                temp_delivery_cost = order.getDelivery_cost();
                temp_address_id = order.getAddress_Id();
                temp_address = order.getAddress();

                // Reapplies the current delivery mode so the address text and the totals are
                // redrawn.
                if(order.get_Send_order().equals("1"))
                    click_sendOrder();
                else
                    click_getOrder();

            }


        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        if(order_flag){
            // Reset before leaving so that a later resume does not restart the app again.
            order_flag = false;
            Intent intent = new Intent(this,SplashActivity.class);
            // CLEAR_TASK with NEW_TASK drops this screen and the rest of the back stack, so the
            // splash screen starts in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }


    /**
     * Selects courier delivery. It shows the address row, checks only the courier box, writes the
     * cached delivery values back into the Order with send flag "1", and recalculates.
     */
    private void click_sendOrder(){

        rltv_send_order.setVisibility(View.VISIBLE);
        check_send_order.setChecked(true);
        check_get_order.setChecked(false);

        String address = temp_address;
        // Long addresses are cut to 35 characters plus an ellipsis for display only; the Order
        // keeps the full text.
        if (address.length()> 35)
            address = address.substring(0,35)+" ...";
        txt_send_address.setText(address);

        //Recovery last data first use

        order.setDelivery_cost(temp_delivery_cost);
        order.setAddress_Id(temp_address_id);
        order.setAddress(temp_address);
        order.setSend_order("1");

        // Calculation total cost of Order
        calculate();


    }
    /**
     * Selects pickup. It hides the address row and sets delivery cost and address id to 0, puts a
     * fixed text in place of the address, and sets send flag "0". The cache is left untouched so
     * courier mode can restore it.
     */
    private void click_getOrder(){
        check_send_order.setChecked(false);
        check_get_order.setChecked(true);
        rltv_send_order.setVisibility(View.GONE);

       order.setDelivery_cost(0);
       order.setAddress_Id(0);
       order.setAddress("خودم میرم میگیرم");
       order.setSend_order("0");
       calculate();

    }

    /**
     * Leaves exactly one payment box checked by checking this one and clearing the other two. The
     * payment flags are set by the click listeners in onCreate, not here.
     */
    private void click_orderOnline(){
        online.setChecked(true);
        credit.setChecked(false);
        inplace.setChecked(false);

    }
    private void click_orderCredit(){
        credit.setChecked(true);
        online.setChecked(false);
        inplace.setChecked(false);


    }
    private void click_orderInplace(){
        inplace.setChecked(true);
        credit.setChecked(false);
        online.setChecked(false);

    }


    /**
     * Builds the screen in a fixed order: delivery views first, then the order state reset, the
     * delivery mode, the payment boxes and their listeners, and a final calculate().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        check_get_order = findViewById(R.id.delivery_getOrder);
        check_send_order= findViewById(R.id.delivery_sendOrder);
        txt_send_address= findViewById(R.id.txt_send_addess);
        rltv_send_order= findViewById(R.id.rltv_send_order);

        order = Order.getInstance();
         //first user open page
       Response_discount.OffCodeBean offCode = new Response_discount.OffCodeBean();
        // Each visit starts with an empty off code and an empty discount string, so a code applied
        // on an earlier visit does not carry over and the user must apply it again.
        order.setOffCode(offCode);
        order.setDiscount_percent(offCode.getValue());
        order.setDiscount("");
        // Get last data if user selected send-sodt order or last used Address
        temp_delivery_cost = order.getDelivery_cost();
        // The cache starts from whatever the Order already holds, such as an address chosen on an
        // earlier screen.
        temp_address_id = order.getAddress_Id();
        temp_address = order.getAddress();


        LinearLayout linearLayout = findViewById(R.id.lin2);
        // Order type 1 hides this section. calculate() also handles type 1 on its own path, with
        // an off-time food discount.
        if(order.getOrder_type() == 1 ){
            linearLayout.setVisibility(View.GONE);
        }

        // Set delivery choice
        if(order.get_Send_order().equals("1"))
            click_sendOrder();
        else
            click_getOrder();


        // The click has already flipped the box before onClick runs. If the pickup box is checked,
        // it is cleared here. click_sendOrder() then forces this box back on, so clicking a
        // checked box never leaves both boxes clear.
        check_send_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check_get_order.isChecked()){
                    check_get_order.toggle();
                    check_send_order.setChecked(true);
                }

                click_sendOrder();
            }
        });

        // Mirror of the courier listener: clears the courier box if needed, then click_getOrder()
        // forces this box on.
        check_get_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check_send_order.isChecked()){
                   check_send_order.toggle();
                    check_get_order.setChecked(true);
                }

                click_getOrder();
            }
        });




        try {
        // Stores the versionName string, which is sent as versionCode with each new order. If the
        // lookup fails, it stays empty.
        versionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }

        // Any exception in this block is only printed; the calculate() call after the block still
        // runs.
        try{


            this.linearLayout = findViewById(R.id.adad);


        online = findViewById(R.id.online);
        inplace = findViewById(R.id.inplace);
        credit = findViewById(R.id.credit);


            // In-place payment is hidden when the restaurant gives a percent discount that cash
            // payment does not get, or when cash payment is off. Example: a 10 percent restaurant
            // discount with isCashPaymentDiscounted() false hides it.
            if ((order.getDicount_resturant_percent() > 0 && !order.isCashPaymentDiscounted()) || !order.isCashPayment()) {
                inplace.setVisibility(View.GONE);

            }

        //Gett credit from server
        getCredit();


        // Radio Group Listener
            online.setChecked(true);
        // The online box was checked just above, matching the all-false flags. onClick runs after
        // the box has flipped. If the box is now checked, the flags switch to online, and toggle()
        // followed by setChecked(true) leaves it checked. If the user clicked the box that was
        // already checked, it is now clear and the flags stay as they were; click_orderOnline()
        // then checks it again.
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (online.isChecked())
                {
                    payment_online = true;
                    payment_credit = false;
                    paymant_inplace = false;
                    online.toggle();

                    online.setChecked(true);
                }

                click_orderOnline();

            }
        });

        // Same pattern as the online listener, but it sets the credit flag, which insertOrder()
        // maps to method 2.
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (credit.isChecked())
                {
                    payment_credit = true;
                    paymant_inplace = false;
                    payment_online = false;
                    credit.toggle();

                    credit.setChecked(true);

                }
                click_orderCredit();
            }
        });
        // Same pattern for in-place payment, which insertOrder() maps to method 1.
        inplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inplace.isChecked())
                {
                    paymant_inplace = true;
                    payment_credit = false;
                    payment_online = false;
                    inplace.toggle();
                    inplace.setChecked(true);

                }
                click_orderInplace();

            }
        });




        final ImageView btn_info_final_order = findViewById(R.id.info_btn);
        final ImageView btn_back = findViewById(R.id.back_btn);
        // Shows a static info dialog inflated from layout_info_final_order, with a close button
        // that dismisses it.
        btn_info_final_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v_info = li.inflate(R.layout.layout_info_final_order, null);
                AlertDialog.Builder alertDialogAndroid = new AlertDialog.Builder(context);
                Button btn_close_alert = v_info.findViewById(R.id.close_btn);
                alertDialogAndroid.setView(v_info);
                final AlertDialog alert = alertDialogAndroid.create();


                btn_close_alert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alert.dismiss();
                    }
                });
                alert.show();
            }
        });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

    }catch (Exception e){
            e.printStackTrace();

        }


        calculate();

    }



    /**
     * Rebuilds the item list and all cost rows from the Order singleton and stores each part in
     * the fields that showAlertDialog() reads. Any exception is printed and its message is shown
     * as a toast, which leaves the later rows as they were.
     */
    public void calculate(){

        try {

        RV_order = findViewById(R.id.RV_confirme_order);
        Order order = Order.getInstance();
        // Cleared first so that repeated calls do not duplicate rows. check_list() runs before the
        // food list is read.
        entries.clear();
        order.check_list();
        for (int i = 0; i < order.get_Food_list_size(); i++) {
            Order.FoodListBean foodListBean = order.getFood_list(i);
            // The item count is turned into a string for the row entry.
            food_confirmed_list_entry entry = new food_confirmed_list_entry(foodListBean.getID(), foodListBean.getName(), foodListBean.getCost(), foodListBean.getLimit(), foodListBean.getDiscount(), String.valueOf(foodListBean.getNumber()));
            entries.add(entry);

        }
        // The new adapter is also kept in the static factor_list.
        factor_adapter factor_adapter = factor_list = new factor_adapter(entries);
            RV_order.setAdapter(factor_adapter);
        RV_order.setLayoutManager(new LinearLayoutManager(context));
        RV_order.setHasFixedSize(true);

        // Groups digits by thousands with the locale's separator and no decimals, e.g. 1234567
        // becomes 1,234,567.
        DecimalFormat dcf = new DecimalFormat("###,###,###");
        TextView txt_order_total_cost = findViewById(R.id.txt_order_total_cost);
        TextView txt_delivery_cost = findViewById(R.id.txt_delivery_cost);
        TextView txt_tax_cost = findViewById(R.id.txt_tax_cost);
        TextView txt_discount_cost = findViewById(R.id.txt_discount_cost);
        TextView txt_order_packaging_cost = findViewById(R.id.txt_packaging_cost);
        TextView txt_offTime_discount = findViewById(R.id.txt_foodoff_discount_cost);
        TextView txt_resturant_discount = findViewById(R.id.txt_discount_resturant_cost);
        TextView total_order=   findViewById(R.id.txt_final_total_order);

        total_cost = order.getTotal_cost();
        food_packaging_cost = order.getFoodPackagingCost();

        // Tax is a percent of the food total. Example: a total_cost of 120000 with a tax percent
        // of 9 gives 10800.
        tax_cost = Math.round((total_cost * order.getTax_percent()) / 100);


        //linear layout weight set for
        LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);

        // A height of 0 hides the off-code detail row and MATCH_PARENT shows it. The row starts
        // hidden and is shown only when an off code applies.
        LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        final LinearLayout linear_discount_nimrou = findViewById(R.id.linear_discount_nimrou);
        linear_discount_nimrou.setLayoutParams(paramsSmall);
        TextView nimrou_discount = findViewById(R.id.txt_discount_nimrou_detail);

        // Reset so that a missing code does not keep an old discount.
        discount_cost = 0;

        // An id of 0 marks no off code, which is the state onCreate sets.
        if (order.getOffCode().getId() != 0) {
            if (order.getOffCode().getType().equals("p")) {
                // Percent codes apply to the total capped at the code's maximum. Example: a total
                // of 80000, a maximum of 50000 and a value of 20 give 50000 * 20 / 100 = 10000.
                int temp_numberALL = total_cost;
                if (total_cost > order.getOffCode().getMaximum()) {
                    temp_numberALL = order.getOffCode().getMaximum();
                }
                discount_cost = Math.round((temp_numberALL * order.getOffCode().getValue()) / 100);


                linear_discount_nimrou.setLayoutParams(paramsBig);
                nimrou_discount.setText("کد تخفیف " + order.getOffCode().getValue() + " درصدی تا سقف " + order.getOffCode().getMaximum() + " تومان ");


            } else if (order.getOffCode().getType().equals("v")) {
                // Fixed-amount codes subtract their value. If that value is above the food total,
                // the code's minimum is used instead, e.g. a value of 30000 on a 20000 total gives
                // getMinimum().
                discount_cost = order.getOffCode().getValue();

                linear_discount_nimrou.setLayoutParams(paramsBig);
                nimrou_discount.setText("کد تخفیف به مبلغ " + order.getOffCode().getValue() + " تومان ");

                if (discount_cost > total_cost) {
                    discount_cost = order.getOffCode().getMinimum();
                }

            }
        }
        // Restaurant percent discount on the full food total, with no cap. Example: 10 percent of
        // 80000 is 8000.
        resturant_discount = Math.round((order.getDicount_resturant_percent()* total_cost) / 100);


        total_discount =discount_cost + resturant_discount;



        delivery_cost = 0;
        // Delivery is charged only in courier mode; in pickup mode click_getOrder() has also set
        // the Order's cost to 0.
        if(order.get_Send_order().equals("1")){
            delivery_cost = order.getDelivery_cost();

        }


        final_total_cost = 0;

        // Example: 80000 food, 15000 delivery, 7200 tax, 3000 packaging, and 8000 each of off-code
        // and restaurant discount give 89200.
        final_total_cost = (total_cost+delivery_cost+tax_cost+food_packaging_cost)- total_discount;
        offTimeDiscount =0;
        // Type 1 orders show the off-time row and subtract the food-off discount. Here
        // delivery_cost is read again from the Order after the total was formed, so it changes the
        // displayed delivery row, not final_total_cost.
        if (order.getOrder_type() == 1){
            delivery_cost = order.getDelivery_cost();
            offTimeDiscount = order.getFoodOffDiscount();

            txt_offTime_discount.setText(dcf.format(order.getFoodOffDiscount())+ "تومان");

            final_total_cost -= order.getFoodOffDiscount();

        }
        else{
            // Other order types hide the off-time row, and offTimeDiscount stays 0 for the invoice
            // sheet.
            LinearLayout off_time_row = findViewById(R.id.linear_off_time);
            off_time_row.setVisibility(View.GONE);

            // Delivery becomes free once the discounted total reaches the threshold. Example: a
            // total of 89200 with a threshold of 80000 removes the 15000 delivery, giving 74200
            // and a delivery row of 0. This check runs before the food discount below is
            // subtracted.
            if(final_total_cost >=  order.getCost_for_delivery_cost())
            {
                final_total_cost = final_total_cost - delivery_cost;
                delivery_cost = 0;

            }

            // The food discount lowers the total and is merged into the off-code discount row, so
            // that row shows both.
            final_total_cost -=order.getfood_discount();

            discount_cost+= order.getfood_discount();
            txt_discount_cost.setText(dcf.format(discount_cost)+ "تومان");

        }


        // All rows are written after both branches, so they match the field values.
        txt_order_total_cost.setText(dcf.format(total_cost) + "تومان");
        txt_delivery_cost.setText(dcf.format(delivery_cost) + "تومان");
        txt_tax_cost.setText(dcf.format(tax_cost) + "تومان");
        txt_discount_cost.setText(dcf.format(discount_cost) + "تومان");
        txt_resturant_discount.setText(dcf.format(resturant_discount) + "تومان");
        total_order.setText(dcf.format(final_total_cost) + "تومان");
        txt_order_packaging_cost.setText(dcf.format(food_packaging_cost) + "تومان");


        TextView txt_foods_total_cost = findViewById(R.id.txt_foods_total_cost);
        // This second row shows the same final total.
        txt_foods_total_cost.setText(dcf.format(final_total_cost) + "تومان");

        TextView txt_viewFactor = findViewById(R.id.view_factor);
        // The listener is set again on each run and replaces the earlier one.
        txt_viewFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });


        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Click handler named by the layout. It shows a confirmation dialog that summarizes the shop,
     * items, delivery and payment; the order is sent only when the user presses the insert button
     * in that dialog.
     */
    public void btn_final_order_click(View view){

        final Order order = Order.getInstance();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact_designer);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

            TextView  txt_shop= dialog.findViewById(R.id.alert_shop);
            TextView  txt_food_list= dialog.findViewById(R.id.alert_list);
            TextView  txt_address= dialog.findViewById(R.id.alert_address);
            TextView  txt_pay_method= dialog.findViewById(R.id.alert_payment);


            txt_shop.setText(order.getRestaurant_name());
            txt_food_list.setText(order.getfoodListText());

            // The summary reads the Order's send flag and this activity's payment flags, checking
            // credit, then in-place, then online, the same order insertOrder() uses to pick the
            // method code.
            if(order.get_Send_order().equals("1"))
                txt_address.setText("ارسال توسط پیک("+order.getAddress()+")");
            else
                txt_address.setText("دریافت توسط مشتری(خودم میرم میگیرم)");

            if(payment_credit)
                txt_pay_method.setText("پرداخت از اعتبار نیمرو");
            else if(paymant_inplace)
                txt_pay_method.setText("پرداخت درمحل(کارتخوان یا پول نقد)");
            else
                txt_pay_method.setText("پرداخت آنلاین");



        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View insertOrder = dialog.findViewById(R.id.insert_order);
        insertOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is sent.
                dialog.dismiss();

                insertOrder();
            }
        });

        dialog.show();

    }


    /**
     * Maps the payment flags to the code sent to the server: credit gives 2, in-place gives 1, and
     * anything else gives 0 for online. Credit wins if more than one flag is set.
     */
    public void insertOrder(){

            int payment_method = 0;
            if (payment_credit) {
                payment_method = 2;
            } else if (paymant_inplace)
                payment_method = 1;
        try {
            // Copied into a final local so the callback can read it.
            final int finalPayment_method = payment_method;
            add_order(new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    gson_final_order = new Gson();
                    final Response_final_order response_final_order = gson_final_order.fromJson(result, Response_final_order.class);
                    String status = response_final_order.getStatus();
                    // A block status hands the server message to Redirect_To_Login.
                    if (status.equals("block")) {
                        Redirect_To_Login redirectToLogin = new Redirect_To_Login(getApplicationContext(), final_order_page.this);
                        redirectToLogin.redirect(response_final_order.getMessage());
                    }
                    else if (status.equals("success")) {

                        // Success is marked before leaving, so onResume restarts the app when the
                        // user comes back.
                        order_flag = true;

                        // Online payment opens the payment URL with the new order id appended in
                        // an external viewer, e.g. id 512 gives URL_Payment followed by 512.
                        if (finalPayment_method == 0) {

                            int id = response_final_order.getId();
                            Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Base_values.URL_Payment + id));
                            startActivity(i);

                        } else {

                            // Other methods need no payment step, so the screen shows the server
                            // message and restarts at SplashActivity at once.
                            Toast.makeText(final_order_page.this, "" + response_final_order.getMessage(), Toast.LENGTH_SHORT).show();


                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);


                        }

                    }
                    else
                        Toast.makeText(final_order_page.this, "" + response_final_order.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, payment_method);
        }catch (Exception e){
            Toast.makeText(context, "در ثبت سفارش مشکلی ایجاد شده است لزفا دوباره تلاش کنید ",Toast.LENGTH_SHORT).show();

        }

    }

    ///////////////////////////// bind Request
    public void add_order(VolleyCallback volleyCallback, int pay_method){

        // Reads the phone number saved under the u_number key, or an empty string if none is
        // saved. It stores that number and the pay method on the Order singleton before the whole
        // Order is serialized with Gson as the json parameter.
        SharedPreferences sharedPreferences = context.getSharedPreferences(Base_values.sh_p_user,MODE_PRIVATE);
        final String u_number = sharedPreferences.getString(context.getResources().getString(R.string.u_number),"");

        Order post_order = Order.getInstance();
        post_order.setPayMethode(pay_method);
        post_order.setPhone(u_number);
        Gson gson = new Gson();
        String string_json = gson.toJson(post_order, Order.class);

        // The device's ANDROID_ID is sent as the token, along with the app versionName held in
        // versionCode.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("action", "MobileaddNewOrder");
        params.put("json", string_json);
        params.put("token", android_id);
        params.put("versionCode", versionCode);

        // The parameter map and the caller's callback are passed to Get_Response, and
        // insertOrder() parses the reply.
        Get_Response get_response = new Get_Response(getApplicationContext(),this);
        get_response.get_response(volleyCallback,params);


    }


    /**
     * Returns true when PackageManager finds an installed package with this name, and false when
     * it throws NameNotFoundException.
     */
    public  static boolean isAppAvailable(Context context, String appName)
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



    /**
     * Click handler for topping up credit. It shows a dialog with four preset amounts and a free
     * amount field, and opens the credit URL for amounts of at least 1000.
     */
    public void credit_refresh(View v){


        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v_credit = li.inflate(R.layout.layout_alert_charge_credit, null);
        AlertDialog.Builder alertDialogAndroid = new AlertDialog.Builder(this);
        alertDialogAndroid.setView(v_credit);
        final AlertDialog alert = alertDialogAndroid.create();

        final EditText edt_value_credit = v_credit.findViewById(R.id.value_credit);


        RecyclerView RV_charge_credit = v_credit.findViewById(R.id.RV_alert_charge_credit);
        List<Rcv_alert_entry> entries = new ArrayList<>();
        // Preset amounts, each with a display label and a numeric value, all starting unselected.
        entries.add(new Rcv_alert_entry(false,"5000 تومان",5000));
        entries.add(new Rcv_alert_entry(false,"10000 تومان",10000));
        entries.add(new Rcv_alert_entry(false,"15000 تومان",15000));
        entries.add(new Rcv_alert_entry(false,"20000 تومان",20000));


        final Rcv_alert_adapter alert_adapter = new Rcv_alert_adapter(entries,v_credit);
        RV_charge_credit.setAdapter(alert_adapter);
        RV_charge_credit.setLayoutManager(new LinearLayoutManager(this));
        RV_charge_credit.setHasFixedSize(true);

        // The watcher formats the field with thousands separators, which the click handler strips
        // before parsing.
        edt_value_credit.addTextChangedListener(new NumberTextWatcherForThousand(edt_value_credit));

        Button btn_credit_add = v_credit.findViewById(R.id.btn_credit_add);
        btn_credit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Example: "12,500" becomes "12500", parses to 12500.0 and passes the 1000
                // minimum. An empty field parses as 0 and shows the minimum-amount toast.
                String number_order_str = edt_value_credit.getText().toString().replaceAll(",","");
                Double number_double;
                try {
                    number_double = Double.parseDouble(number_order_str);
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as below the minimum
                    number_double = 0.0;
                }
                if(number_double >= 1000){

                    SharedPreferences sh_user_number = getSharedPreferences(Base_values.sh_p_user,MODE_PRIVATE);
                    String phone = sh_user_number.getString(getString(R.string.u_number),"");



                    // The URL is URL_Cerdit followed by the saved phone, a slash and the amount
                    // without commas, e.g. the phone then /12500 for the example above.
                    String url = Base_values.URL_Cerdit+phone+"/"+number_order_str;
                    Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    startActivity(i);
                    alert.dismiss();

                }
                else{
                    Toast.makeText(getApplicationContext(),"حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .",Toast.LENGTH_SHORT).show();
                }

            }
        });



        alert.show();


    }

    /**
     * Asks the server for the user's credit balance and, on success, writes it into the credit box
     * label. The request carries the saved phone, or an empty string if none is saved, and the
     * ANDROID_ID token.
     */
    public void getCredit(){

        try {


            SharedPreferences sharedPreferences = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
            String u_number = sharedPreferences.getString(getString(R.string.u_number), "");


            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


            final VolleyCallback volleyCallback = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {


                    gson = new Gson();
                    Response_get_ceredit response_get_ceredit = gson.fromJson(result, Response_get_ceredit.class);
                    String status = response_get_ceredit.getStatus();
                    // Same three-way status handling as the order reply: block redirects to login,
                    // success updates the label, and anything else shows the server message.
                    if (status.equals("block")) {
                        Redirect_To_Login redirectToLogin = new Redirect_To_Login(getApplicationContext(), final_order_page.this);
                        redirectToLogin.redirect(response_get_ceredit.getMessage());
                    } else if (status.equals("success")) {
                        credit.setText("اعتبار نیمرو ( " + response_get_ceredit.getCredit() + " تومان )");
                    } else {
                        Toast.makeText(final_order_page.this, "" + response_get_ceredit.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }
            };


            Map<String, String> params = new HashMap<>();
            params.put("action", "MobileGetCredit");
            params.put("phone", u_number);
            params.put("token", android_id);


            Get_Response get_response = new Get_Response(getApplicationContext(), this);
            get_response.get_response(volleyCallback, params);
        }catch (Exception e){
            Toast.makeText(context,"در گرفتن اطلاعات حساب کاربری مشکلی ایجاد شد لزفا دوباره تلاش کنید ",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows the full invoice in a bottom sheet. It reuses entries and the cost fields from the
     * last calculate() run, so calculate() must have run at least once before this.
     */
    private  void showAlertDialog() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.layout_full_factor, null);
        mBottomSheetDialog.setContentView(sheetView);

        ImageButton imageButton = sheetView.findViewById(R.id.cancel);
        Order order = Order.getInstance();
        DecimalFormat dcf = new DecimalFormat("###,###,###");
        TextView txt_order_total_cost = sheetView.findViewById(R.id.txt_order_total_cost);
        TextView txt_delivery_cost = sheetView.findViewById(R.id.txt_delivery_cost);
        TextView txt_tax_cost = sheetView.findViewById(R.id.txt_tax_cost);
        TextView txt_discount_cost = sheetView.findViewById(R.id.txt_discount_cost);
        TextView txt_order_packaging_cost = sheetView.findViewById(R.id.txt_packaging_cost);
        TextView txt_offTime_discount = sheetView.findViewById(R.id.txt_foodoff_discount_cost);
        TextView txt_resturant_discount = sheetView.findViewById(R.id.txt_discount_resturant_cost);
        TextView total_order =   sheetView.findViewById(R.id.txt_final_total_order);

        RecyclerView  RV_order = sheetView.findViewById(R.id.RV_confirme_order);
        // A new adapter over the shared entries list, separate from the one on the main screen.
        factor_adapter factor_adapter = new factor_adapter(entries);
        RV_order.setAdapter(factor_adapter);

        RV_order.setLayoutManager(new LinearLayoutManager(context));
        RV_order.setHasFixedSize(true);

        //linear layout weight set for
        LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);

        LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        final LinearLayout linear_discount_nimrou = sheetView.findViewById(R.id.linear_discount_nimrou);
        // The detail row is hidden first; only the off-code check below shows it.
        linear_discount_nimrou.setLayoutParams(paramsSmall);
        TextView nimrou_discount = sheetView.findViewById(R.id.txt_discount_nimrou_detail);

        // The rows below show the values left by the last calculate() run. Nothing here recomputes
        // them before display, and the off-code branch below changes only a local copy.
        int total_cost = this.total_cost;
        int discount_cost = this.discount_cost;

        txt_order_total_cost.setText(dcf.format(total_cost) + " تومان ");
        txt_delivery_cost.setText(dcf.format(delivery_cost) + " تومان ");
        txt_tax_cost.setText(dcf.format(tax_cost) + " تومان ");
        txt_discount_cost.setText(dcf.format(discount_cost) + " تومان ");
        txt_resturant_discount.setText(dcf.format(resturant_discount) + " تومان ");
        txt_offTime_discount.setText(dcf.format(offTimeDiscount)+ " تومان ");
        total_order.setText(dcf.format(final_total_cost) + " تومان ");
        txt_order_packaging_cost.setText(dcf.format(food_packaging_cost) + " تومان ");

         // With an off code, the detail row is shown and its text names either the percent and cap
         // or the fixed amount. Unknown code types set the local discount to 0.
         if (order.getOffCode().getId() != 0) {
             if (order.getOffCode().getType().equals("p")) {
                 int temp_numberALL = total_cost;
                 if (total_cost > order.getOffCode().getMaximum()) {
                     temp_numberALL = order.getOffCode().getMaximum();
                 }
                 discount_cost = Math.round((temp_numberALL * order.getOffCode().getValue()) / 100);


                 linear_discount_nimrou.setLayoutParams(paramsBig);
                 nimrou_discount.setText("کد تخفیف " + order.getOffCode().getValue() + " درصدی تا سقف " + order.getOffCode().getMaximum() + " تومان ");


             } else if (order.getOffCode().getType().equals("v")) {
                 discount_cost = order.getOffCode().getValue();

                 linear_discount_nimrou.setLayoutParams(paramsBig);
                 nimrou_discount.setText("کد تخفیف به مبلغ " + order.getOffCode().getValue() + " تومان ");

                 if (discount_cost > total_cost) {
                     discount_cost = order.getOffCode().getMinimum();
                 }

             } else {
                 discount_cost = 0;
             }
         }


        // The close listener is set after show(); it only dismisses the sheet.
        mBottomSheetDialog.show();
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }




    /**
     * Click handler named by the layout; it opens the same invoice sheet as the view_factor text
     * set up in calculate().
     */
    public void view_factor(View view) {

        showAlertDialog();
    }

    /**
     * Opens the address screen in change mode. Its result arrives in onActivityResult with
     * UserAddress_Change_REQUEST_CODE.
     */
    public void change_address(View view){
        Intent i = new Intent(this,Confirmation_Address2.class);
        i.putExtra("changeAddress",true);
        startActivityForResult(i, UserAddress_Change_REQUEST_CODE);
    }

    /**
     * Shows a sheet for entering an off code and passes the entered text to check_discount().
     */
    private  void showOffCodeAlertDialog() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        final View sheetView = this.getLayoutInflater().inflate(R.layout.layout_alert_offcode, null);
        mBottomSheetDialog.setContentView(sheetView);

        Window window = mBottomSheetDialog.getWindow();

        // Clearing these window flags lets the sheet's EditText take focus and the soft keyboard,
        // which is then asked to stay visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ImageButton mImageButtonClose = sheetView.findViewById(R.id.cancel);
        Button btn_applay_offcode = sheetView.findViewById(R.id.btn_applay_offcode);
        final EditText edt_offcode = sheetView.findViewById(R.id.edt_offcode);

        Order order = Order.getInstance();

        // Prefills the field with the code already applied, if any.
        if(order.getOffCode().getId() != 0){
            edt_offcode.setText(order.getOffCode().getCode());
        }

        mBottomSheetDialog.show();
        mImageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        btn_applay_offcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes right after the request is sent; the result arrives later in
                // the callback of check_discount.
                String discount_number = edt_offcode.getText().toString();
                check_discount(discount_number);
                mBottomSheetDialog.dismiss();
            }
        });
    }
    /**
     * Click handler named by the layout that opens the off-code sheet.
     */
    public void add_offCode(View v){
       showOffCodeAlertDialog();
    }

    /**
     * Sends the entered code, the saved phone (null if none is saved here), the ANDROID_ID token
     * and the restaurant id. Only a success reply changes the Order.
     */
    public void check_discount(final  String discount_number){

        SharedPreferences sharedPreferences = getSharedPreferences(Base_values.sh_p_user,MODE_PRIVATE);
        String u_number = sharedPreferences.getString(getString(R.string.u_number),null);


        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                gson = new Gson();
                Response_discount response_discount = gson.fromJson(result,Response_discount.class);

                String status = response_discount.getStatus();

                // The server message is shown for every status, before the status is checked.
                Toast.makeText(context, "" + response_discount.getMessage(), Toast.LENGTH_SHORT).show();

                if (status.equals("block")){
                    Redirect_To_Login redirectToLogin = new Redirect_To_Login(getApplicationContext(),final_order_page.this);
                    redirectToLogin.redirect(response_discount.getMessage());
                }
                else if (status.equals("success")) {
                  // Stores the percent, the code string and the full code bean on the Order.
                  // calculate() later reads the bean's id, type, value, maximum and minimum.
                  order.setDiscount_percent(response_discount.getOffCode().getValue());
                    order.setDiscount(discount_number);
                    order.setOffCode(response_discount.getOffCode());

                    // Hides the add button and turns the title green, with a message built from
                    // the code type: a fixed amount for "v", and a percent with its cap for any
                    // other type.
                    Button btn_offCode = findViewById(R.id.btn_offCode);
                    TextView txt_offCode = findViewById(R.id.offcode_title);
                    btn_offCode.setVisibility(View.GONE);
                    txt_offCode.setTextColor(getResources().getColor(R.color.md_green_300));
                    if (order.getOffCode().getType().equals("v"))
                        txt_offCode.setText("کد تخفیف "+ discount_number +" به مبلغ "+order.getOffCode().getValue()+" تومان برای شما فعال شد ");
                    else
                        txt_offCode.setText("کد تخفیف "+ discount_number +" با تخفیف "+order.getOffCode().getValue()+" درصدی تا سقف  "+ order.getOffCode().getMaximum()+"برای شما فعال شد ");
                    // Recalculates so the new discount reaches every cost row.
                    calculate();
                }

            }
        };

        Map<String,String> params = new HashMap<>();
        params.put("action","useOffCodeMobile");
        params.put("code",discount_number);
        params.put("number",u_number);
        params.put("token",android_id);
        params.put("shop_id",String.valueOf(order.getRestaurant_id()));
        Get_Response get_response = new Get_Response(getApplicationContext(),this);
        get_response.get_response(volleyCallback,params);






    }
}
