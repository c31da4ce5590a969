/*
 * Shows the address step of an order. On create it asks the server for the logged-in user's saved
 * addresses through get_address, lists them in RVaddresst, and lets the user add more through a
 * dialog that calls add_address. Two checkboxes choose between delivery to the customer and pickup
 * at the restaurant. Each click leaves exactly one of them checked, shows or hides the list and
 * the add button, and writes the delivery flag and the saved phone number into the shared Order
 * instance. adres_confirm moves on to final_order_page, but in delivery mode only after the
 * adapter reports a selected address. The entries list and addres_recycler_adapter are shared by
 * the server load and add_address.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Confirmation_Address extends AppCompatActivity {

    CheckBox resturan, home;
    private CheckBox delivery_on_coustomer_location;
    private CheckBox delivery_on_resturan_location;
    RecyclerView RVaddresst;
    address_list_adapter addres_recycler_adapter;
    private Context context = this;
    /**
     * Backing list for the address adapter. The server reply fills it, and add_address appends to
     * it or, when no adapter exists yet, replaces it with a new one-item list.
     */
    private List<addres_list_entry> entries = new ArrayList<>();
    Gson gson;
    Boolean resturan_methode, home_methode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so every view this activity inflates passes
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sends the MobileGetAddress request for the user stored in shared preferences and hands the
     * reply to volleyCallback. The user is identified by the saved number, which defaults to "",
     * and by the device's ANDROID_ID as the token. When the login flag is missing or false,
     * nothing is sent and volleyCallback never runs, so the address list stays empty.
     */
    public void get_address(final VolleyCallback volleyCallback) {

        Map<String, String> param = new HashMap<>();

        SharedPreferences sharedPreferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        Boolean is_loggin = sharedPreferences.getBoolean(
                getString(R.string.u_login_flag),
                false
        );
        String number = sharedPreferences.getString(getString(R.string.u_number),"");
        String token = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        if (is_loggin) {
            {

                param.put("action", "MobileGetAddress");
                param.put("number", number);
                param.put("token", token);

                Get_Response get_response = new Get_Response(getApplicationContext(), this);
                get_response.get_response(volleyCallback, param);

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation__addres);

        RVaddresst = findViewById(R.id.RV_address);

        // "block" hands the server message to the login redirect. "success" fills the list, and
        // any other status is ignored. A null or empty address list leaves RVaddresst without an
        // adapter, and add_address then creates one on the first add.
        get_address(new VolleyCallback() {
            @Override
            public void onSuccess(String s) {
                // Parses the raw reply into Response_get_likes. serializeNulls only changes how
                // Gson writes JSON, not how it reads it.
                gson = new GsonBuilder().serializeNulls().create();
                Response_get_likes response = gson.fromJson(s, Response_get_likes.class);

                String status = response.getStatus();

                if (status.equals("block")) {
                    Redirect_To_Login redirect = new Redirect_To_Login(getApplicationContext(), Confirmation_Address.this);

                    redirect.redirect(response.getMessage());
                } else if (status.equals("success")) {

                    Adress_list address = Adress_list.getInstance();

                    if (response.getAddresses() != null) {

                        List<String> mylist = response.getAddresses();

                        if (!mylist.isEmpty()) {
                            for (int i = 0; i < mylist.size(); i++) {

                                // Server addresses get "" as the second value, the same as
                                // addresses added through add_address.
                                addres_list_entry p = new addres_list_entry(mylist.get(i), "");
                                entries.add(p);

                            }

                            // The adapter gets the device's ANDROID_ID, the same value get_address
                            // sends as the token.
                            String token = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                            addres_recycler_adapter = new address_list_adapter(entries, RVaddresst, token);
                            RVaddresst.setAdapter(addres_recycler_adapter);
                            RVaddresst.setLayoutManager(new LinearLayoutManager(Confirmation_Address.this));
                            RVaddresst.setHasFixedSize(true);

                        }
                    }
                }
            }
        });


        ImageView btn_info = findViewById(R.id.info_btn);
        ImageView btn_back = findViewById(R.id.back_btn);
        // Each tap inflates a new help dialog for addresses, and the dialog's own close button
        // dismisses it.
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.layout_info_address, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                final Button btn_close = dialogView.findViewById(R.id.close_btn);
                alertDialogBuilder.setView(dialogView);
                final AlertDialog alert = alertDialogBuilder.create();

                btn_close.setOnClickListener(new View.OnClickListener() {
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
        FloatingActionButton fab = findViewById(R.id.fab_import_address);

        // Only exceptions thrown while the listener is being registered, such as one from a
        // missing fab view, reach the catch below. Code inside the later click handler runs
        // outside this try.
        try {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    // Each tap builds a new add-address dialog. Its save button accepts only a
                    // non-empty field and passes "" as add_address's second value.
                    View dialogView = inflater.inflate(R.layout.layout_add_address, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    final EditText input_address = dialogView.findViewById(R.id.alert_address_input_address);
                    final Button btn = dialogView.findViewById(R.id.btn_alert_address_);
                    final Button btn_close = dialogView.findViewById(R.id.alert_address_close);

                    alertDialogBuilder.setView(dialogView);

                    final AlertDialog alert = alertDialogBuilder.create();

                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isEmpty rejects only a zero-length entry, so text made only of
                            // spaces is accepted.
                            if (!input_address.getText().toString().isEmpty()) {
                                alert.dismiss();
                                add_address(input_address.getText().toString(), "", Confirmation_Address.this);
                            } else {
                                Toast.makeText(Confirmation_Address.this, "لظفا مقادیر را کامل کنید ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    alert.show();
                }
            });

        } catch (Exception error) {

            // Reports the registration failure in a dialog whose single neutral button closes it.
            AlertDialog alertDialog = new AlertDialog.Builder(Confirmation_Address.this).create();
            alertDialog.setTitle("پیام");
            alertDialog.setMessage("error = " + error.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();


        }


        delivery_on_coustomer_location = findViewById(R.id.delivery_on_coustomer_location);
        delivery_on_resturan_location = findViewById(R.id.delivery_on_resturan_location);

        // setChecked does not fire the click listeners below, so Order's delivery flag and phone
        // are written only once the user clicks one of the boxes.
        delivery_on_coustomer_location.setChecked(true);

        SharedPreferences sharedPreferences = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        Boolean is_loggin = sharedPreferences.getBoolean(
                getString(R.string.u_login_flag),
                false
        );
        // The saved phone number, or "" if there is none, is copied into Order on every checkbox
        // click.
        String number = sharedPreferences.getString(getString(R.string.u_number),"");

        Order ord = Order.getInstance();

        // A CheckBox flips its checked state before onClick runs, so isChecked here is the new
        // state. Checking delivery fades in the list and the add button, clears the pickup box and
        // sets send_order to "1". Unchecking hides them and forces pickup on with "0", so one box
        // is always left checked.
        delivery_on_coustomer_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delivery_on_coustomer_location.isChecked()) {

                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                    // setFillAfter keeps the animation's end state after it finishes.
                    anim.setFillAfter(true);
                    RVaddresst.startAnimation(anim);
                    RVaddresst.setVisibility(View.VISIBLE);
                    fab.startAnimation(anim);
                    fab.setVisibility(View.VISIBLE);
                    if (delivery_on_resturan_location.isChecked()) {
                        delivery_on_resturan_location.toggle();
                    }
                    ord.setSend_order("1");
                    ord.setPhone(number);


                } else {
                    RVaddresst.clearAnimation();
                    RVaddresst.setVisibility(View.INVISIBLE);
                    fab.clearAnimation();
                    fab.setVisibility(View.INVISIBLE);
                    delivery_on_resturan_location.setChecked(true);
                    ord.setSend_order("0");
                    ord.setPhone(number);
                }


            }
        });


        // Mirrors the delivery listener. Checking pickup hides the list and the add button, clears
        // delivery and sets "0". Unchecking pickup re-checks delivery, sets "1" and fades the list
        // back in.
        delivery_on_resturan_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (delivery_on_resturan_location.isChecked()) {

                    RVaddresst.clearAnimation();
                    RVaddresst.clearAnimation();
                    RVaddresst.setVisibility(View.INVISIBLE);
                    fab.clearAnimation();
                    fab.setVisibility(View.INVISIBLE);
                    if (delivery_on_coustomer_location.isChecked()) {
                        delivery_on_coustomer_location.toggle();
                    }
                    ord.setSend_order("0");
                    ord.setPhone(number);
                } else {
                    delivery_on_coustomer_location.setChecked(true);
                    ord.setSend_order("1");
                    ord.setPhone(number);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                    anim.setFillAfter(true);
                    RVaddresst.startAnimation(anim);
                    RVaddresst.setVisibility(View.VISIBLE);
                    fab.startAnimation(anim);
                    fab.setVisibility(View.VISIBLE);

                }

            }
        });

    }

    /**
     * Records value in the shared Adress_list and shows it as a new list entry whose second value
     * is "". Any exception inside the try is swallowed, and the entry is then always passed to
     * addres_recycler_adapter.add together with the given context.
     */
    public void add_address(String value, String value2, Context context) {
        Adress_list address = Adress_list.getInstance();
        address.add_addres(value);
        addres_list_entry p = new addres_list_entry(value, "");

        try {

            // The first address creates the adapter; later ones are appended to the list
            if (RVaddresst.getAdapter() == null) {

                String token = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                // The new adapter is built over a fresh one-item list, which then becomes the
                // shared entries.
                entries = new ArrayList<>();
                entries.add(p);

                addres_recycler_adapter = new address_list_adapter(entries, RVaddresst, token);
                RVaddresst.setAdapter(addres_recycler_adapter);
                RVaddresst.setLayoutManager(new LinearLayoutManager(this));
                RVaddresst.setHasFixedSize(true);
            } else {
                entries.add(p);
            }

        } catch (Exception e) {
        }

        addres_recycler_adapter.add(p, context);
    }

    /**
     * In delivery mode this continues only when the adapter reports a selected address. In pickup
     * mode it goes straight to final_order_page.
     */
    public void adres_confirm(View view) {


        if (delivery_on_coustomer_location.isChecked()) {
            boolean flag_select;
            try {
                // If no adapter exists yet, because no address was loaded or added, this call
                // throws. The throw is treated as no selection, and the toast below is shown.
                flag_select = addres_recycler_adapter.isFlag_select();
            } catch (Exception ex) {


                ex.printStackTrace();
                flag_select = false;

            }
            if (flag_select) {
                Intent intent = new Intent(this, final_order_page.class);
                startActivity(intent);
            } else {

                Toast.makeText(context, "لطفا یکی از آدرس ها را برای تحویل گرفتن سفارش انتخاب کنید ", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this, final_order_page.class);
            startActivity(intent);
        }

    }
}
