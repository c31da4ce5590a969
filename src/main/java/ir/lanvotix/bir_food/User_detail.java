/*
 * Shows the signed-in user's name and in-app credit, and offers actions for topping up credit,
 * editing details, listing orders and sharing an invitation. Name and phone come from the private
 * user preferences. onCreate lays out the screen and calls getCredit, which posts the phone and
 * the device ANDROID_ID through Get_Response and fills the credit views when the VolleyCallback
 * fires. onResume re-reads the preferences each time the screen returns. The public one-argument
 * View methods have the shape of layout onClick handlers.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

public class User_detail extends AppCompatActivity {
    /**
     * Created anew inside each getCredit callback before parsing, so it carries nothing from one
     * response to the next.
     */
    Gson gson;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity, and
        // it has to happen here, before any view is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        TextView txt_user_name_family = findViewById(R.id.txt_user_name_family);
        TextView txt_user_name_family_2 = findViewById(R.id.txt_name_family);
        TextView txt_user_valid = findViewById(R.id.txt_user_credit);
        final SharedPreferences sp_user = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        boolean flag_login = sp_user.getBoolean(getString(R.string.u_login_flag), false);
        // The defaults apply when no user is saved, so the header shows placeholder words rather
        // than staying empty.
        String name = sp_user.getString(getString(R.string.u_name), "کاربر");
        String family = sp_user.getString(getString(R.string.u_family), "فامیل");
        String phone = sp_user.getString(getString(R.string.u_number), "0900000000");
        // Both header views get the same text: name and family joined by one space.
        txt_user_name_family.setText(name+" "+family);
        txt_user_name_family_2.setText(name+" "+family);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail2);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, under the system
        // bars, and the version check limits it to KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Credit is fetched once on creation, and reload_credit repeats the request on demand.
        getCredit();
    }

    /**
     * Requests the current credit asynchronously. The views change only later, from the callback,
     * and only on a "success" status.
     */
    public void getCredit() {
        // Any exception while building or sending the request is swallowed, leaving the credit
        // views as they were.
        try {
            SharedPreferences sp_user = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
            // An empty phone is still sent when none is saved, and the server's reply then decides
            // which branch runs.
            String phone = sp_user.getString(getString(R.string.u_number), "");
            // ANDROID_ID is sent as the token field alongside the phone.
            final String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            VolleyCallback callback = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    gson = new Gson();
                    Response_get_ceredit response_get_ceredit = gson.fromJson(result, Response_get_ceredit.class);
                    String res = response_get_ceredit.getStatus();
                    // There are three outcomes. "block" sends the user to login with the server's
                    // message, "success" writes the credit into both views, and any other status
                    // only shows the message as a toast.
                    if (res.equals("block")) {
                        new Redirect_To_Login(User_detail.this.getApplicationContext(), User_detail.this).redirect(response_get_ceredit.getMessage());
                    } else if (res.equals("success")) {
                        TextView txt_user_valid = findViewById(R.id.txt_user_credit);
                        TextView txt_credit = findViewById(R.id.txt_credit);
                        // One view gets a labelled line and the other only the amount with the
                        // currency word. Both show the server value exactly as received.
                        txt_user_valid.setText("اعتبار نیمرو : " + response_get_ceredit.getCredit() + " تومان ");
                        txt_credit.setText(response_get_ceredit.getCredit() + " تومان ");
                    } else {
                        Toast.makeText(User_detail.this, "" + response_get_ceredit.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("action","MobileGetCredit");
            params.put("phone",phone);
            params.put("token",android_id);
            // Sends the request with this activity as context. The callback above receives the
            // response body string.
            new Get_Response(this.getApplicationContext(), this).get_response(callback, params);
        } catch (Exception ignored) {

        }
    }

    public void plus_credit(View view) {
        Toast.makeText(this, "test", Toast.LENGTH_SHORT).show();
    }

    /**
     * Click handler that simply requests the credit again.
     */
    public void reload_credit(View view) {
        getCredit();
    }

    /**
     * Opens the edit screen. If that screen saves a new name, onResume shows it when the user
     * returns.
     */
    public void update_user_info(View view) {
        Intent intent = new Intent(this, Update_user_detail.class);
        startActivity(intent);
    }


    /**
     * Builds the top-up dialog with four preset amounts in a list, a free-entry amount field and
     * one button that opens the payment page in a browser.
     */
    public void add_charge(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View alert_view = layoutInflater.inflate(R.layout.layout_alert_charge_credit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alert_view);
        final AlertDialog alert = builder.create();
        final EditText editText = alert_view.findViewById(R.id.value_credit);
        RecyclerView recyclerView = alert_view.findViewById(R.id.RV_alert_charge_credit);
        List<Rcv_alert_entry> entries = new ArrayList<>();
        entries.add(new Rcv_alert_entry(false, "5000 تومان",5000));
        entries.add(new Rcv_alert_entry(false, "10000 تومان",10000));
        entries.add(new Rcv_alert_entry(false, "15000 تومان",15000));
        entries.add(new Rcv_alert_entry(false, "20000 تومان",20000));

        Rcv_alert_adapter adapter = new Rcv_alert_adapter(entries, alert_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The watcher is attached to the amount field. The click handler strips commas before
        // parsing, so separators in the text do not break the number.
        editText.addTextChangedListener(new NumberTextWatcherForThousand(editText));

        Button btn_charge = alert_view.findViewById(R.id.btn_credit_add);
        btn_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "12,500" becomes "12500", parses to 12500.0, passes the 1000 minimum
                // and opens URL_Cerdit + phone + "/12500". Typing "500" or leaving the field empty
                // shows the minimum-amount toast instead.
                String input=editText.getText().toString();
                input=input.replaceAll(",","");
                Double credit;
                try {
                    credit=Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as below the minimum
                    credit=0.0;
                }
                if(credit >= 1000){

                    SharedPreferences sp_user = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
                    String phone = sp_user.getString(getString(R.string.u_number), "");
                    // The comma-free text, not the parsed double, goes into the path, so the
                    // amount keeps the digits as typed, without a ".0".
                    String url = Base_values.URL_Cerdit + phone + "/" + input;
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    startActivity(intent);

                    // The dialog closes only after a valid amount. After a rejected amount it
                    // stays open for another try.
                    alert.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(),"حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .",Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert.show();
    }


    /**
     * Shares a plain-text invitation that contains the saved phone number, through the system
     * chooser, so any app that accepts text can send it.
     */
    public void intrdouce_to_friens_(View view) {

        SharedPreferences sp_user = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        String name = sp_user.getString(getString(R.string.u_name), "کاربر");
        String family = sp_user.getString(getString(R.string.u_family), "فامیل");
        // Falls back to a placeholder number when none is saved, so the message is still built.
        String phone = sp_user.getString(getString(R.string.u_number), "0900000000");



        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String share_txt="سلام ، من  از اپلیکیشن نیمرو برای سفارش غذا استفاده می کنم . " +
                "\n" +
                "تو هم میتونی غذاهای مختلف رو با اون تجربه کنی ." +
                "\n" +
                "کافیه از طریق لینک زیر اپلیکیشن رو دانلود کنی و هر چیزی که دوست داری با تخفیف های ویژه سفارش بد ی" +
                "\n" +
                "راستی ، اگه هنگام ثبت نام شماره منو ( "+phone+" )  به عنوان معرف وارد کنی ، سرویس نیمرو 2000 تومان اعتبار درون برنامه ای به من و تو هدیه میده تا بتونیم غذاها بیشتری سفارش بدیم " +
                "\n" +
                "https://www.food-app.example/";


        String shareSub = "اشتراک";

        intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        intent.putExtra(Intent.EXTRA_TEXT, share_txt);
        startActivity(Intent.createChooser(intent, "اشتراک به وسیله ی"));
    }


    public void order_list(View view) {
        Intent intent = new Intent(this, Order_lsit.class);
        startActivity(intent);
    }

    /**
     * Click handler that can be bound from XML thanks to its View argument. It delegates to the
     * no-argument finish().
     */
    public void finish(View view) {

        finish();

    }




}
