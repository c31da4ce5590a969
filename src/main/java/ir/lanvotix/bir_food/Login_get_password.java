/*
 * Handles the password step of sign-in. The typed password is sent with the stored phone number
 * and the device's ANDROID_ID as a checkAuth request through Get_Response, and the JSON reply is
 * parsed with Gson into Response_password. A success reply saves the returned profile into the
 * preferences file named by Base_values.sh_p_user and opens one of three screens, while a block
 * reply goes to Redirect_To_Login. A separate reset path sends a SendNewCode request and, on
 * success, opens Login_get_code with a reset_password extra. Both paths read the phone number
 * saved under R.string.u_number, so null is sent if none is stored.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Login_get_password extends AppCompatActivity {
    /**
     * Each reply handler builds a fresh Gson and stores it here before parsing, so the field holds
     * whichever instance ran last.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_get_password);


        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen bounds, and it is
        // applied only from API 19 (KitKat) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        SharedPreferences sharedpreferences = getSharedPreferences(
                Base_values.sh_p_user, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The same login_from_shop_page flag is read again in check_user_password after a
        // successful login, and that is where it is cleared and steers navigation.
        boolean shop = sharedpreferences.getBoolean(getString(R.string.login_from_shop_page), false);
    }

    /**
     * Submits the typed password, and the public void (View) signature is the shape an
     * android:onClick layout attribute needs. The reply arrives later in the callback built below,
     * and no statement after the get_response call depends on it.
     */
    public void check_user_password(View view) {

        try {
            String Phone_number, password, android_id;
            // ANDROID_ID is sent twice, as androidid and as token.
            android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            SharedPreferences sharedpreferences = getSharedPreferences(
                    Base_values.sh_p_user, Context.MODE_PRIVATE);
            Phone_number = sharedpreferences.getString(
                    getString(R.string.u_number), null);
            // String.valueOf on the field's text gives an empty string, not null, when nothing was
            // typed.
            password = String.valueOf(((EditText) findViewById(R.id.user_get_password)).getText());

            // The server's message is toasted first on every path, and then the status decides
            // what happens next.
            VolleyCallback callback = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    gson = new Gson();
                    // The reply is expected to be JSON matching Response_password with a non-null
                    // status, since status.equals is called on it.
                    Response_password rp = gson.fromJson(result, Response_password.class);
                    String status = rp.getStatus();
                    Toast.makeText(Login_get_password.this, "" + rp.getMessage(), Toast.LENGTH_SHORT).show();
                    // A block status hands the server's message to Redirect_To_Login, which
                    // receives both the application context and this activity.
                    if (status.equals("block")) {
                        new Redirect_To_Login(getApplicationContext(), Login_get_password.this).redirect(rp.getMessage());
                    }else if (status.equals("success")) {
                        SharedPreferences sharedpreferences = getSharedPreferences(
                                Base_values.sh_p_user, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The shop flag is read before the editor clears it below, so this value
                        // records where the login began.
                        boolean shop_check = sharedpreferences.getBoolean(
                                getString(R.string.login_from_shop_page), false);
                        // Stores the login flag and the profile fields from the reply, and resets
                        // the selected address to position 0 and to the id the reply returns.
                        editor.putBoolean(getString(R.string.u_login_flag), true);
                        editor.putString(getString(R.string.u_name), rp.getName());
                        editor.putString(getString(R.string.u_family), rp.getFamily());
                        editor.putInt(getString(R.string.u_credit), rp.getCredit());
                        editor.putInt(getString(R.string.u_addresses_count), rp.getAddressesCount());
                        editor.putInt(getString(R.string.u_selected_address_position), 0);
                        editor.putString(getString(R.string.u_selected_address_id), String.valueOf(rp.getAddressesId()));
                        // Clearing the flag means a later login that does not start on the shop
                        // page will not route back to Foodactivity.
                        editor.putBoolean(getString(R.string.login_from_shop_page), false);
                        // commit writes synchronously, so the stored profile is in place before
                        // the next activity is started.
                        editor.commit();
                        // If the login began on the shop page it returns to Foodactivity.
                        // Otherwise an address count of 1 or more goes to HomePage and a count of
                        // 0 goes to FindLocation.
                        if (shop_check) {
                            Intent shop = new Intent(Login_get_password.this, Foodactivity.class);
                            // With CLEAR_TOP, if Foodactivity is already in the task, the
                            // activities above it are finished rather than a second copy being
                            // stacked.
                            shop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(shop);
                        } else if (rp.getAddressesCount() > 0) {
                            Intent home = new Intent(Login_get_password.this, HomePage.class);
                            startActivity(home);
                        } else {
                            Intent address_page = new Intent(Login_get_password.this, FindLocation.class);
                            startActivity(address_page);
                        }
                    } else
                        Toast.makeText(Login_get_password.this, "" + rp.getMessage(), Toast.LENGTH_SHORT).show();


                }
            };
            // HashMap accepts a null value, so a missing stored phone number still produces a
            // request.
            Map<String, String> mapCheckPassword = new HashMap<>();
            mapCheckPassword.put("action", "checkAuth");
            mapCheckPassword.put("type", "password");
            mapCheckPassword.put("value", password);
            mapCheckPassword.put("phone", Phone_number);
            mapCheckPassword.put("androidid", android_id);
            mapCheckPassword.put("token", android_id);
            // Unlike get_response below, this passes the application context as the first
            // argument.
            Get_Response get_response = new Get_Response(getApplicationContext(), this);
            get_response.get_response(callback, mapCheckPassword);

        } catch (Exception e) {

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Phone_number is assigned only once, which makes it effectively final so the anonymous
     * callback can capture it.
     */
    public void reset_password(View view) {

        String Phone_number;
        SharedPreferences sharedpreferences = getSharedPreferences(
                Base_values.sh_p_user, Context.MODE_PRIVATE);
        Phone_number = sharedpreferences.getString(
                getString(R.string.u_number), null);

        get_response(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                check_response(result, Phone_number);
            }
        }, Phone_number);

    }

    /**
     * The map is raw-typed and holds three entries, with the ANDROID_ID as token. The reply is
     * delivered to callback.
     */
    public void get_response(final VolleyCallback callback, String Phone_number) {


        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map mapCheckPhoneNumber = new HashMap();
        mapCheckPhoneNumber.put("action", "SendNewCode");
        mapCheckPhoneNumber.put("number", Phone_number);
        mapCheckPhoneNumber.put("token", android_id);
        Get_Response get_response = new Get_Response(Login_get_password.this, this);
        get_response.get_response(callback, mapCheckPhoneNumber);

    }

    /**
     * A success status opens Login_get_code with reset_password set to true, and any other status
     * shows the server's message.
     */
    public void check_response(String result, String Phone_number) {
        gson = new Gson();
        Response_check_number rcg = gson.fromJson(result, Response_check_number.class);
        if (rcg.getStatus().equals("success")) {
            Intent intent = new Intent(this, Login_get_code.class);
            intent.putExtra("reset_password", true);
            startActivity(intent);
        } else
            Toast.makeText(this, "" + rcg.getMessage(), Toast.LENGTH_SHORT).show();

    }

    /**
     * The View parameter lets a layout button call this, and it keeps the method distinct from the
     * no-argument Activity.finish that it calls.
     */
    public void finish(View view) {
        finish();
    }
}
