/*
 * Takes a phone number, asks the server whether it is known, and sends the user to the next login
 * step. send_phone_number checks the masked field and calls get_response, which posts action
 * "checkNumber" with the number and the device's ANDROID_ID through Get_Response. The callback
 * passes the raw JSON to check_response. On "success" or "NewPassword", check_response stores the
 * number in the sh_p_user preferences under u_number, where the later login screens read it, and
 * then starts Login_get_password or Login_get_code. onCreate also asks for the READ_SMS
 * permission.
 */
package ir.lanvotix.bir_food;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Masked_textview.MaskedEditText;

import java.util.HashMap;
import java.util.Map;

public class Login extends Activity {
    /**
     * Only check_response uses this, and each call creates a new instance.
     */
    private Gson gson;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so views inflated by this screen pass through its
        // configured interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Request code passed with the READ_SMS request; the helper hands it back to
     * OnPermissionGranted.
     */
    private static final int REQUEST_PERMISSION = 10;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_m);

        final MaskedEditText edt_phone_number = findViewById(R.id.user_phone_number);
        edt_phone_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled: it hides the keyboard and returns true to
                // consume the event, while other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_phone_number.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });


        //-----read sms permissin
        AbsRuntimePermission absRuntimePermission = new AbsRuntimePermission() {
            // Left empty, so granting READ_SMS triggers nothing on this screen.
            @Override
            public void OnPermissionGranted(int requestCode) {

            }
        };
        // When the check call returns false, the same permission, message resource and request
        // code are passed to requestAppPermissions.
        if (!absRuntimePermission.requestcheckPermissions(new String[]{Manifest.permission.READ_SMS}, R.string.msg_permission, REQUEST_PERMISSION, getApplicationContext(), this)) {
            absRuntimePermission.requestAppPermissions(new String[]{Manifest.permission.READ_SMS}, R.string.msg_permission, REQUEST_PERMISSION, getApplicationContext(), this);
        }
    }


    public static boolean isValidPhoneNo(CharSequence phoneNumber) {
        // Accepts only exactly 11 characters that fully match Patterns.PHONE; for example
        // "09123456789" has 11 characters and passes.
        return phoneNumber.length() == 11 && !TextUtils.isEmpty(phoneNumber) && Patterns.PHONE.matcher(phoneNumber).matches();
    }

    public void check_response(String response, final String phone_number) {
        gson = new Gson();
        // The whole response body becomes one Response_check_number, and its status string decides
        // the branch below.
        final Response_check_number data = gson.fromJson(response, Response_check_number.class);
        String status = data.getStatus();
        if (status.equals("success")) {
            SharedPreferences sharedPreferences_p_user = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_user = sharedPreferences_p_user.edit();
            editor_user.putString(getString(R.string.u_number), phone_number);
            // commit writes synchronously, so u_number is saved before the next screen starts and
            // reads it.
            editor_user.commit();


            Toast.makeText(this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            // A known user (isUser true) goes to Login_get_password; otherwise the number must be
            // verified by code first.
            if (data.isUser()) {
                Intent i1 = new Intent(this, Login_get_password.class);
                startActivity(i1);
            } else {
                Intent i = new Intent(this, Login_get_code.class);
                startActivity(i);
            }
        } else if (status.equals("NewPassword")) {
            SharedPreferences sharedPreferences_p_user = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_user = sharedPreferences_p_user.edit();
            editor_user.putString(getString(R.string.u_number), phone_number);
            editor_user.commit();
            Intent i = new Intent(this, Login_get_code.class);
            // This extra makes Login_get_code open LoginNewPassword instead of Login_get_detail
            // once the code is accepted.
            i.putExtra("reset_password", true);
            startActivity(i);

        }  else {
            // Any other status only shows the server message; no preference is written and the
            // user stays here.
            Toast.makeText(this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void get_response(VolleyCallback volleyCallback, String phone_number) {
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("action", "checkNumber");
        params.put("number", phone_number);
        // The device's ANDROID_ID is sent as "token".
        params.put("token", android_id);
        Get_Response get_response = new Get_Response(this, this);
        get_response.get_response(volleyCallback, params);
    }

    public void send_phone_number(View view) {

        final MaskedEditText edt_phone_number = findViewById(R.id.user_phone_number);
        // The masked field's raw text gets a leading "0"; raw "9123456789" becomes "09123456789",
        // which is the value sent and stored.
        final String phone_number = "0" + edt_phone_number.getRawText();
        String validmobile = "+98" + edt_phone_number.getRawText();
        // validmobile always starts with "+98", so this passes only when the raw text is "9"
        // followed by exactly nine digits; for example "8123456789", or a raw text of 9 digits, is
        // rejected with a toast.
        if (validmobile.matches("(\\+98|0)?9\\d{9}")) {
            get_response(new VolleyCallback() {
                @Override
                public void onSuccess(String data) {
                    // Uses the "0"-prefixed number captured above, not the "+98" form.
                    check_response(data, phone_number);
                }
            }, phone_number);
        } else {
            Toast.makeText(this, "شماره موبایل معتبر نیست " + "،" + " لطفا دوباره تلاش کنید ", Toast.LENGTH_SHORT).show();
        }

    }
}
