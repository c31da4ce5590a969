/*
 * Shows the user's wallet credit and lets them start a top-up. getCredit reads the saved phone
 * number and the device ANDROID_ID and sends them through Get_Response. Its callback parses the
 * JSON reply with Gson and acts on the status: it redirects to login, shows the amount, or shows
 * the server message. The static credit field keeps the last amount shown, and Credit_refresh
 * reads it. add_credit opens a dialog whose amount is checked and then opened as a charge URL in a
 * browser.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Credit_Activity extends AppCompatActivity {

    /**
     * Holds the formatted text from the last success reply, for example "12000 تومان ". It is null
     * until a success reply arrives. Because it is static, it outlives a single instance of this
     * screen within the process.
     */
    private static String credit;
    private Context context =this;
    boolean panj_selected = false, dah_selected = false, panzde_selected = false, bist_selected = false;
    Gson gson;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity goes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wallet_page);

        getCredit();
        ImageView back_btn = this.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, so this screen closes the same way
                // a system back press would.
                Credit_Activity.super.onBackPressed();
            }
        });

    }

    public void getCredit() {
        try {
            SharedPreferences sharedPref = this.getSharedPreferences(Base_values.sh_p_user,
                    Context.MODE_PRIVATE);
            // If no number has been saved, the default is an empty string, and that empty value is
            // sent as the phone parameter.
            String  get_number = sharedPref.getString(this.getString(R.string.u_number),"");
            // The device's ANDROID_ID is sent as the "token" parameter alongside the phone number.
            String androidId = Settings.Secure.getString(this.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            VolleyCallback credit_callback = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    gson = new Gson();
                    Response_get_ceredit get_ceredit = gson.fromJson(result, Response_get_ceredit.class);
                    String status = get_ceredit.getStatus();

                    // A "block" status hands the server message to Redirect_To_Login, "success"
                    // updates the label, and any other status only shows the message as a toast.
                    if (status.equals("block")) {
                        Redirect_To_Login rtl = new Redirect_To_Login(Credit_Activity.this.getApplicationContext(), Credit_Activity.this);
                        rtl.redirect(get_ceredit.getMessage());
                    } else if (status.equals("success")) {
                        // The static copy is written before the label so that Credit_refresh can
                        // show the same text later.
                        Credit_Activity.credit = get_ceredit.getCredit() +" "+"تومان ";
                        TextView credit = Credit_Activity.this.findViewById(R.id.user_credit);
                        credit.setText(Credit_Activity.credit);
                    }  else {
                        Toast.makeText(Credit_Activity.this, "" + get_ceredit.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }
            };


            // Builds the request parameters: a fixed action name plus the user's phone number and
            // device token.
            Map<String, String> param = new HashMap<>();
            param.put("action", "MobileGetCredit");
            param.put("phone", get_number);
            param.put("token", androidId);

            Get_Response get_response = new Get_Response(Credit_Activity.this.getApplicationContext(), this);
            get_response.get_response(credit_callback, param);

        } catch (Exception ignored) {
        }

    }

    /**
     * getCredit only starts the request, so the last amount received shows first and is replaced
     * when a success reply arrives. Before any success reply the label keeps its text.
     */
    public void Credit_refresh(View view) {
        getCredit();
        TextView user_credit = this.findViewById(R.id.user_credit);
        if (credit != null) {
            user_credit.setText(String.valueOf(credit));
        }
    }

    /**
     * Builds the top-up dialog with four preset amounts and a free-entry field; it is shown only
     * at the end, after every listener is attached.
     */
    public void add_credit(View view) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.layout_alert_charge_credit, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        AlertDialog dialog = alert.create();

        final EditText value_credit = alertLayout.findViewById(R.id.value_credit);
        RecyclerView recyclerView = alertLayout.findViewById(R.id.RV_alert_charge_credit);

        List<Rcv_alert_entry> alert_entries = new ArrayList<>();
        // Every preset starts unselected and pairs a display label with its numeric amount in
        // toman.
        alert_entries.add(new Rcv_alert_entry(false,"5000 تومان" , 5000));
        alert_entries.add(new Rcv_alert_entry(false,"10000 تومان" , 10000));
        alert_entries.add(new Rcv_alert_entry(false,"15000 تومان" , 15000));
        alert_entries.add(new Rcv_alert_entry(false,"20000 تومان" , 20000));
        Rcv_alert_adapter adapter = new Rcv_alert_adapter(alert_entries ,alertLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Credit_Activity.this));
        recyclerView.setHasFixedSize(true);


        /** the class that control the charging credit value*/
        value_credit.addTextChangedListener(new NumberTextWatcherForThousand(value_credit));



        /** Button charge_credit */
        Button btn_credit_add = alertLayout.findViewById(R.id.btn_credit_add);
        btn_credit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = String.valueOf(value_credit.getText());
                // Removes the thousands separators that NumberTextWatcherForThousand inserts, so
                // "12,500" becomes "12500" and parses to 12500.0.
                number = number.replaceAll(",","");
                Double d;
                try {
                    d = Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as below the minimum
                    d = 0.0;
                }

                // The minimum is 1000. For example, "999" shows the toast and keeps the dialog
                // open, while "1,000" passes.
                if (d >= 1000 ) {

                    /** open the charge credit url for the user's number */
                    SharedPreferences sharedPref = Credit_Activity.this.getSharedPreferences(Base_values.sh_p_user,
                            Context.MODE_PRIVATE);
                    String  user_number = sharedPref.getString(Credit_Activity.this.getString(R.string.u_number),"");

                    // Uses the comma-free string rather than the parsed Double, so the URL ends in
                    // ".../12500" and not "12500.0".
                    String  URL_charge_credit = Base_values.URL_Cerdit + user_number + "/" + number;

                    Intent browse = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(URL_charge_credit));
                    startActivity(browse);
                    // The dialog closes only after the browser intent has been started; below the
                    // minimum it stays open so the amount can be corrected.
                    dialog.dismiss();

                } else {
                    Toast.makeText(context,"حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    public void introduce_to_friends(View view) {
        Intent intent = new Intent(this, Update_user_detail.class);
        startActivity(intent);
    }



}
