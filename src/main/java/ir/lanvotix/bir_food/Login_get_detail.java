/*
 * Registration form shown after a new user's code is verified. check_user_detail requires name,
 * family and password, checks that the password matches its repeat, and posts "registerUser" with
 * the phone number saved under u_number plus the form fields and device IDs. Every reply shows the
 * server message. On "success" it saves name, family and a credit of 0 into the same preferences
 * and opens Login_get_password. On "block" it goes to Redirect_To_Login. The Back key relaunches
 * the app's start screen instead of returning to code entry.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class Login_get_detail extends AppCompatActivity {

    /**
     * A new instance is created for each response in the callback.
     */
    private Gson gson;



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_get_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same no-limits window flag as the code screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    @Override
    public void onBackPressed() {
        // Gets the app's own launch intent; with CLEAR_TOP, any activities above an existing
        // instance of it in the task are cleared.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // super.onBackPressed is not called, so this screen is not closed by the default Back
        // handling.
        startActivity(mStartActivity);

    }


    public void check_user_detail(View view) {
        String Phone_number, name, family, password, repeat_password, device_id, introducer;
        final EditText user_name = findViewById(R.id.user_get_new_name);
        final EditText user_family = findViewById(R.id.user_get_new_family);
        final EditText user_password = findViewById(R.id.user_get_new_password);
        final EditText user_repeat_passwod = findViewById(R.id.user_get_repeat_password);
        final EditText user_introducer = findViewById(R.id.user_get_interducer_number);
        name = String.valueOf(user_name.getText());
        family = String.valueOf(user_family.getText());
        password = String.valueOf(user_password.getText());
        repeat_password = String.valueOf(user_repeat_passwod.getText());
        introducer = String.valueOf(user_introducer.getText());
        device_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Name, family and password must be non-empty, while the introducer may be empty and is
        // then sent as "".
        if (!name.isEmpty() && !family.isEmpty() && !password.isEmpty()) {
            // The password must match its repeat exactly, character for character.
            if (password.equals(repeat_password)) {
                // This reads the same setting as device_id, so "androidid" and "token" carry the
                // same value.
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sharedPreferences_p_user = this.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                // The number stored by Login; this is null if it is absent.
                Phone_number = sharedPreferences_p_user.getString(getString(R.string.u_number), null);
                Map<String, String> params = new HashMap<>();
                params.put("action", "registerUser");
                params.put("phone", Phone_number);
                params.put("name", name);
                params.put("family", family);
                params.put("password", password);
                params.put("introducer", introducer);
                params.put("androidid", device_id);
                params.put("token", android_id);
                final Get_Response get_response = new Get_Response(getApplicationContext(), this);
                // Copies read by the callback, which saves them only after the server accepts the
                // registration.
                final String finalName = name;
                final String finalFamily = family;
                VolleyCallback volleyCallback = new VolleyCallback() {
                    @Override
                    public void onSuccess(final String data) {
                        gson = new Gson();
                        Response_check_number logins = gson.fromJson(data, Response_check_number.class);
                        String status = logins.getStatus();
                        // Shown for every status, before the branch below, so "block" and failure
                        // messages also reach the user.
                        Toast.makeText(Login_get_detail.this, "" + logins.getMessage(), Toast.LENGTH_SHORT).show();
                        if(status.equals("block")){
                            new Redirect_To_Login(getApplicationContext(),Login_get_detail.this).redirect(logins.getMessage());
                        }
                        else if (status.equals("success")) {
                            SharedPreferences sharedPreferences_p_user = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor_user = sharedPreferences_p_user.edit();
                            editor_user.putString(getString(R.string.u_name), finalName);
                            editor_user.putString(getString(R.string.u_family), finalFamily);
                            // A new account starts with a locally stored credit of 0.
                            editor_user.putInt(getString(R.string.u_credit), 0);
                            // Written synchronously, so the profile is in place before
                            // Login_get_password starts.
                            editor_user.commit();
                            Intent i = new Intent(Login_get_detail.this, Login_get_password.class);
                            // This screen is not finished, so it stays on the back stack under the
                            // password screen.
                            startActivity(i);
                        }
                    }
                };
                // Nothing changes on screen until the callback runs; statuses other than "block"
                // and "success" only produce the toast.
                get_response.get_response(volleyCallback, params);
            } else {
                Toast.makeText(this, "رمز عبور با تکرار آن مطابقت ندارد ، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "لطفا اطلاعات را به درستی کامل کنید ", Toast.LENGTH_SHORT).show();
        }
    }

    public void go_to_rules(View view) {
        // Opens the Rules screen on top; the form keeps its contents.
        Intent i = new Intent(this, Rules.class);
        startActivity(i);
    }

    public void finish(View view) {
        finish();
    }
}
