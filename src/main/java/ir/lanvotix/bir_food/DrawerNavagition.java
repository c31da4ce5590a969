/*
 * Runs the app's side-menu screen: on creation it reads the saved login flag to decide which menu
 * rows to show, then wires each row to open another screen or a dialog. User state lives in the
 * private preferences file named by Base_values.sh_p_user, which the menu setup, the order and
 * credit checks and the exit dialog each read at their own moment, and which sign-out resets. The
 * support row requests an operator phone number over the network and opens the dialer with it. The
 * credit row shows an amount picker that opens a payment URL in the browser.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerNavagition extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes every view this activity inflates pass
        // through ViewPump's inflation interceptors, so this must happen before setContentView
        // runs.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_navagition);

        LinearLayout panel_login = findViewById(R.id.panelLogin);
        LinearLayout panel_user_detail = findViewById(R.id.panelUserDetail);
        LinearLayout panel_order_list = findViewById(R.id.panelUserOrders);
        LinearLayout panel_credit = findViewById(R.id.panelUserCredit);
        LinearLayout panel_faq = findViewById(R.id.panelFAQ);
        LinearLayout panel_about_us = findViewById(R.id.panelAboutUs);
        LinearLayout panel_terms = findViewById(R.id.panelTerms);
        LinearLayout panel_support = findViewById(R.id.panelSupport);
        LinearLayout panel_rate_us = findViewById(R.id.panelRateUs);
        LinearLayout panel_exit = findViewById(R.id.panelExit);


        // The login flag is read only once, here, so row visibility reflects the state at
        // creation; a later sign-in is not shown until the activity is created again.
        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final boolean islogin = prefs.getBoolean(getString(R.string.u_login_flag), false);
        String name = prefs.getString(getString(R.string.u_name), "کاربر");
        String famili = prefs.getString(getString(R.string.u_family), "فامیل");
        String number = prefs.getString(getString(R.string.u_number), "0900000000");
        // Signed out hides the profile, orders and credit rows; signed in hides only the login
        // row, so exactly one of the two groups is visible.
        if (!islogin) {
            panel_user_detail.setVisibility(View.GONE);
            panel_order_list.setVisibility(View.GONE);
            panel_credit.setVisibility(View.GONE);
        } else {
            panel_login.setVisibility(View.GONE);

        }

        panel_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switch_activity_login = new Intent(getApplicationContext(), Login.class);
                startActivity(switch_activity_login);
            }
        });
        panel_user_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(DrawerNavagition.this, User_detail.class);
                startActivity(s);
            }
        });
        // The order row goes through show_my_order_list, which checks the login flag again at
        // click time rather than relying on the visibility set above.
        panel_order_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_my_order_list();
            }
        });
        // The credit dialog opens with no login check of its own; the row can only be tapped when
        // the flag was true at creation, because otherwise it is hidden.
        panel_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increase_credit();
            }
        });
        panel_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent faq = new Intent(DrawerNavagition.this, qaactivity.class);
                startActivity(faq);
            }
        });
        panel_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutus = new Intent(DrawerNavagition.this, AboutUs.class);
                startActivity(aboutus);
            }
        });
        panel_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rules = new Intent(DrawerNavagition.this, Rules.class);
                startActivity(rules);
            }
        });
        // Support triggers a network lookup first, so the dialer appears only after the request
        // answers.
        panel_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_operator();
            }
        });
        panel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_alert();
            }
        });



    }

    /**
     * Asks the server for the operator number and dials it from the callback; any exception thrown
     * while starting the request is caught and ignored, so nothing opens in that case.
     */
    public void call_operator() {
        try {
            get_operator_number(new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jo = null;

                    Uri call = null;

                    try {
                        jo = new JSONObject(result);
                        // The response must be a JSON object with a string field "number"; a
                        // missing key or malformed body raises JSONException.
                        String phone = jo.getString("number");

                        call = Uri.parse("tel:" + phone);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the dialer still opens, using this fixed fallback
                        // number instead of the server's.
                        call = Uri.parse("tel:09120000000");
                    }

                    // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no
                    // call permission is required.
                    Intent surf = new Intent(Intent.ACTION_DIAL, call);
                    startActivity(surf);
                }
            });
        } catch (Exception e) {


        }
    }

    /**
     * Prepares the platform security provider and a TLSv1.2 context, then sends an
     * "action=get_operator_number" request through Get_Response, which receives the callback to
     * report the reply.
     */
    public void get_operator_number(final VolleyCallback callback) {
        try {
            // Updates the security provider through Google Play services if needed; both failure
            // types are only logged and the request still goes ahead.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able to install an up-to-date Provider.
            e.printStackTrace();
        }

        SSLContext sslContext = null;

        try {
            // Passing null key managers, trust managers and random source to init selects the
            // platform defaults for each.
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

        Map<String, String> params = new HashMap<>();
        params.put("action", "get_operator_number");
        // The activity is passed as both constructor arguments, and the callback given here is the
        // one that later receives the raw response string.
        new Get_Response(DrawerNavagition.this, DrawerNavagition.this).get_response(callback, params);

    }

    /**
     * Builds the credit top-up dialog: preset amounts in a list plus a free-entry field, with a
     * button that validates the amount and opens the payment page.
     */
    private void increase_credit() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_alert_charge_credit, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(DrawerNavagition.this);
        alertDialog.setView(layout);
        final AlertDialog aleret = alertDialog.create();
        final EditText txtValue = layout.findViewById(R.id.value_credit);
        final RecyclerView rcv = layout.findViewById(R.id.RV_alert_charge_credit);
        // Each preset holds a display label and its numeric amount; all start unselected.
        final List<Rcv_alert_entry> list_alerts = new ArrayList<>();
        list_alerts.add(new Rcv_alert_entry(false, "5000 تومان", 5000));
        list_alerts.add(new Rcv_alert_entry(false, "10000 تومان", 10000));
        list_alerts.add(new Rcv_alert_entry(false, "15000 تومان", 15000));
        list_alerts.add(new Rcv_alert_entry(false, "20000 تومان", 20000));
        // The adapter gets the dialog's root view as well as the presets.
        Rcv_alert_adapter adapter = new Rcv_alert_adapter(list_alerts, layout);
        rcv.setAdapter(adapter);
        rcv.setLayoutManager(new LinearLayoutManager(DrawerNavagition.this));
        rcv.setHasFixedSize(true);
        // Attaching this watcher lets the field show thousands separators, which is why the button
        // handler strips commas before parsing.
        txtValue.addTextChangedListener(new NumberTextWatcherForThousand(txtValue));

        Button btn_credit_add = layout.findViewById(R.id.btn_credit_add);
        btn_credit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing commas lets grouped input parse: "12,000" becomes "12000", giving
                // 12000.0.
                String value_str = txtValue.getText().toString().replaceAll(",", "");
                Double value_credit;
                try {
                    value_credit = Double.parseDouble(value_str);
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as below the minimum
                    value_credit = 0.0;
                }
                // The minimum is 1000 inclusive: "12,000" passes, while "999" or an empty field
                // (0.0) shows the minimum-amount toast and keeps the dialog open.
                if (value_credit >= 1000) {

                    SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
                    final String number = prefs.getString(getString(R.string.u_number), "");

                    // The URL is built from the comma-free text rather than the parsed double, so
                    // "12,000" with a stored number N yields URL_Cerdit + N + "/12000"; an absent
                    // number gives an empty segment.
                    String url = Base_values.URL_Cerdit + number + "/" + value_str;

                    Intent surf = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    startActivity(surf);
                    // The dialog is dismissed only after the browser intent starts, so the user
                    // can fix an amount that was rejected.
                    aleret.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });
        aleret.show();
    }

    /**
     * Checks the login flag at click time: signed-in users go to the order list, others get the
     * login prompt.
     */
    private void show_my_order_list() {
        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final boolean islogin = prefs.getBoolean(getString(R.string.u_login_flag), false);

        if (islogin) {
            Intent s = new Intent(DrawerNavagition.this, Order_lsit.class);
            startActivity(s);
        }

        else {

            login_alert();
        }
    }

    /**
     * Shows a prompt offering to close or go to the login screen; the close button dismisses the
     * dialog, and the register button starts Login.
     */
    public void login_alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.rout_to_login, null);
        LinearLayout linear = layout.findViewById(R.id.alert_linear);
        linear.setBackgroundColor(getResources().getColor(R.color.white));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DrawerNavagition.this);
        alertDialog.setView(layout);
        final AlertDialog aleret = alertDialog.create();

        Button btn_close = layout.findViewById(R.id.btn_close2);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                aleret.dismiss();
            }
        });
        Button btn_register = layout.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switch_activity_login = new Intent(getApplicationContext(), Login.class);
                startActivity(switch_activity_login);
            }
        });
        aleret.show();
    }

    /**
     * One dialog serves both sign-out and app exit, with its texts and button actions chosen by
     * the login flag read when it opens.
     */
    public void exit_alert() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_exit, null);
        LinearLayout linear = layout.findViewById(R.id.alert_linear);
        linear.setBackgroundColor(getResources().getColor(R.color.white));
        final TextView title_alret_box = layout.findViewById(R.id.title_alret_box);
        final TextView alert_title = layout.findViewById(R.id.alert_title);
        final Button btn_close = layout.findViewById(R.id.btn_close2);


        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final boolean flag_login = prefs.getBoolean(getString(R.string.u_login_flag), false);
        // When signed in, the close button is relabelled to close the app, and the exit button
        // signs out instead of quitting.
        if (flag_login) {
            alert_title.setText("خروج از حساب کاربری");
            title_alret_box.setText("آیا مایلید از حساب کاربری خود خارج شوید ؟؟");
            btn_close.setText("بستن برنامه");
        } else {
            alert_title.setText("خروج از برنامه");
            title_alret_box.setText("آیا مایلید از برنامه خارج شوید ؟؟");
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DrawerNavagition.this);
        alertDialog.setView(layout);
        final AlertDialog aleret = alertDialog.create();
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag_login is captured when the dialog is built, so both buttons act on the
                // state shown in its texts even if preferences change meanwhile.
                if (flag_login) {
                    // finishAffinity closes this activity and every activity below it in the same
                    // task; older versions fall back to finishing this one and ending the process.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        finishAffinity();
                    else {
                        finish();
                        System.exit(0);
                    }
                } else {
                    aleret.dismiss();
                }

            }
        });
        Button btn_exit = layout.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (flag_login) {
                    // Sign-out overwrites each stored user field with an empty or zero default and
                    // resets the display name to the app's generic user string, rather than
                    // removing the keys.
                    SharedPreferences.Editor editor = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE).edit();

                    editor.putBoolean(getString(R.string.u_login_flag), false);
                    editor.putString(getString(R.string.u_name), getString(R.string.user_app));
                    editor.putString(getString(R.string.u_family), "");
                    editor.putLong(getString(R.string.u_credit), 0);
                    editor.putString(getString(R.string.u_number), "");
                    editor.putInt(getString(R.string.u_addresses_count), 0);
                    editor.putInt(getString(R.string.u_selected_address_position), 0);
                    editor.putString(getString(R.string.u_selected_address_id), String.valueOf(0));
                    // commit writes synchronously, so the cleared values are on disk before
                    // FindLocation starts and reads them.
                    editor.commit();

                    aleret.dismiss();
                    Intent surf = new Intent(DrawerNavagition.this, FindLocation.class);
                    startActivity(surf);
                } else {
                    // For a signed-out user the exit button quits the app, using the same version
                    // split as the close button.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        finishAffinity();
                    else {
                        finish();
                        System.exit(0);
                    }
                }

            }
        });

        aleret.show();

    }

    /**
     * Opens the credit screen for signed-in users and falls back to the same login prompt as the
     * order list.
     */
    private void show_credit() {
        SharedPreferences prefs = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final boolean islogin = prefs.getBoolean(getString(R.string.u_login_flag), false);

        if (islogin) {
            Intent s = new Intent(DrawerNavagition.this, Credit_Activity.class);
            startActivity(s);
        } else {

            login_alert();
        }

    }

    /**
     * The View parameter gives this the click-handler signature; it closes the activity and then
     * sets the slide-right transition, which must follow finish to apply to the exit.
     */
    public void finish(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
