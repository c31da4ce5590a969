/*
 * Collects order notes and an optional discount code before the address confirmation step.
 * onCreate resets the off code on the shared Order singleton. The discount field is sent to the
 * server for validation when it loses focus or when Enter is pressed. A success reply marks the
 * field green and stores the returned off code and its percent on Order; any other non-block reply
 * marks it red and leaves Order unchanged. The continue button writes the description and the
 * typed code into Order and opens Confirmation_Address2.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class Description_order_page extends AppCompatActivity {
    private Context context =this;
    private Gson gson;
    private int off_code_ans = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_description_order_page);

        /** reset the order's off code */
        Order order = Order.getInstance();
        // A fresh OffCodeBean replaces any code validated on an earlier visit, and its default
        // value becomes the discount percent, so a stale discount cannot carry into this order.
        Response_discount.OffCodeBean offCodeBean = new Response_discount.OffCodeBean();
        order.setOffCode(offCodeBean);
        order.setDiscount_percent(offCodeBean.getValue());

        /** ImageView */
        ImageView info_btn = this.findViewById(R.id.info_btn);
        final ImageView back_btn = this.findViewById(R.id.back_btn);

        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertLayout = inflater.inflate(R.layout.layout_info_description, null);


                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                final Button btn_close = alertLayout.findViewById(R.id.close_btn);
                alert.setView(alertLayout);
                final AlertDialog dialog = alert.create();
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Description_order_page.super.onBackPressed();
            }
        });




        final EditText et = this.findViewById(R.id.input_discount);


        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                // Every focus change, gained or lost, resets the border to neutral, which clears
                // the green or red result of the previous check until a new reply arrives.
                et.setBackgroundDrawable(Description_order_page.this.getResources().getDrawable(R.drawable.border2));

                // Validates only when focus leaves the field and the text is non-empty;
                // matches("") is true only for an empty string.
                if (!hasFocus && !et.getText().toString().matches("") ) {
                    check_discount(et.getText().toString());
                }

            }
        });

        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press sends one request rather than a
                // second one on key up. Returning false lets the EditText still process the key
                // itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && !et.getText().toString().matches("")) {
                    check_discount(et.getText().toString());
                    off_code_ans = 1;
                }
                return false;
            }
        });


    }


    public boolean check_discount(String value) {
        try {
            final EditText discount = this.findViewById(R.id.input_discount);
            SharedPreferences sharedPref = this.getSharedPreferences(Base_values.sh_p_user,
                    Context.MODE_PRIVATE);
            // Here a missing number defaults to null, so the request carries a null number
            // parameter.
            String  number = sharedPref.getString(this.getString(R.string.u_number),null);
            String androidId = Settings.Secure.getString(this.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);


                VolleyCallback discount_callback = new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                        gson = new Gson();
                        Response_discount discount_response = gson.fromJson(result, Response_discount.class);
                        String status = discount_response.getStatus();
                        // The server message is shown as a toast for every status, including
                        // success.
                        Toast.makeText(context,""+discount_response.getMessage(),Toast.LENGTH_SHORT).show();
                        if(status.equals("block")) {
                            Redirect_To_Login rtl = new Redirect_To_Login(Description_order_page.this.getApplicationContext(),Description_order_page.this);
                            rtl.redirect(discount_response.getMessage());
                        }else if (status.equals("success")) {

                            discount.setBackgroundDrawable(Description_order_page.this.getResources().getDrawable(R.drawable.border_green));
                            Order order = Order.getInstance();
                            // On success both the percent and the whole off-code bean are stored,
                            // and later screens read them from Order.
                            order.setDiscount_percent(discount_response.getOffCode().getValue());
                            order.setOffCode(discount_response.getOffCode());
                        } else {

                            // Order is left as it was, so it keeps the reset code from onCreate or
                            // an earlier successful one.
                            discount.setBackgroundDrawable(Description_order_page.this.getResources().getDrawable(R.drawable.border_red));
                        }
                    }
                };
                Map<String, String> param = new HashMap<>();
                param.put("action", "useOffCodeMobile");
                param.put("code",value);
                param.put("number",number);
                param.put("token",androidId);

                Get_Response get_response = new Get_Response(Description_order_page.this.getApplicationContext(), this);
                get_response.get_response(discount_callback,param);



        }catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, because the server's verdict arrives later through the callback and
        // cannot be returned here.
        return true;
    }

    public void btn_confirme_click(View view)  {

    }

    public void btn_description_order_click(View view) {
        try {
            EditText description = this.findViewById(R.id.input_description);
            String order_description = String.valueOf(description.getText());
            EditText discount = this.findViewById(R.id.input_discount);
            String discount_buyer = String.valueOf(discount.getText());

            Order order = Order.getInstance();
            order.set_ExtraDescription(order_description);
            // Stores the raw text from the discount field whether or not it passed validation; the
            // validated code is kept separately through setOffCode.
            order.setDiscount(discount_buyer);



            /** go on to the address confirmation page */
            Intent intent = new Intent(this, Confirmation_Address2.class);
            startActivity(intent);

        } catch (Exception ignored) {
        }

    }

    // checks whether the given package is installed
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when no package with that name is
            // installed, and that exception is the false branch.
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
