/*
 * Last step of a password reset. onCreate takes the verification code that Login_get_code passes
 * in. submit_new_code compares the two password fields, reads the phone number saved under
 * u_number, and calls get_response to post "Set_New_Password" with number, password, code and
 * ANDROID_ID token. check_response opens Login_get_password with reset_password set on "success",
 * and shows the server message otherwise.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class LoginNewPassword extends AppCompatActivity {
    private Gson gson;
    /**
     * Starts as "", so when no "code" extra arrives the request carries an empty code.
     */
    private String Code = "";


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new_password);
        try {
            // If the intent has no extras, getString throws on null; the catch leaves Code as "".
            Bundle parametr = getIntent().getExtras();
            Code = parametr.getString("code");
        } catch (Exception e) {

        }
    }

    public void submit_new_code(View view) {
        final String Phone_number, New_Password, New_repeat_password, device_id;
        final EditText user_New_Password = findViewById(R.id.user_new_password);
        final EditText user_repeat_password = findViewById(R.id.user_new_password_repeat);
        New_Password = String.valueOf(user_New_Password.getText());
        New_repeat_password = String.valueOf(user_repeat_password.getText());
        device_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // An exact string comparison; two empty fields count as equal, so the request is still
        // sent.
        if (New_Password.equals(New_repeat_password)) {
            SharedPreferences sharedPreferences_p_user = this.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
            // The number that Login saved; this is null if nothing was stored.
            Phone_number = sharedPreferences_p_user.getString(getString(R.string.u_number), null);

            get_response(new VolleyCallback() {
                @Override
                public void onSuccess(final String data) {
                    check_response(data, Phone_number);
                }
            }, Phone_number, New_Password);

        } else {
            Toast.makeText(this, "رمز عبور با تکرار آن مطابقت ندارد ، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
        }
    }

    public void get_response(VolleyCallback volleyCallback, String Phone_number, String New_Password) {
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("action", "Set_New_Password");
        params.put("number", Phone_number);
        params.put("password", New_Password);
        // The code read in onCreate, which the server checks along with the number.
        params.put("code", Code);
        params.put("token", android_id);
        Get_Response get_response = new Get_Response(this, this);
        get_response.get_response(volleyCallback, params);
    }

    public void check_response(String Response, String Phone_number) {
        gson = new Gson();

        final Response_check_number data = gson.fromJson(Response, Response_check_number.class);
        String status = data.getStatus();
        // Only "success" moves on; every other status shows the message and keeps the form open
        // for another try.
        if (status.equals("success")) {
            Intent i = new Intent(this, Login_get_password.class);
            i.putExtra("reset_password", true);
            startActivity(i);
        } else {
            Toast.makeText(this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it simply closes the screen.
     */
    public void finish(View view) {
        finish();
    }
}
