/*
 * Lets the user edit the first and family names kept in the user preferences. onCreate fills the
 * two fields from the saved values; update_user_detail checks that both are non-empty, then sends
 * them with the saved phone number and the device ANDROID_ID to the server through Get_Response. A
 * "success" status writes the names back and closes the page, a "block" status hands off to
 * Redirect_To_Login, and finish(View) closes without saving.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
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

public class Update_user_detail extends AppCompatActivity {

    /**
     * Reassigned on each server reply.
     */
    private Gson gson;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_detail);


        SharedPreferences sharedPreferences =
                getSharedPreferences(Base_values.sh_p_user,MODE_PRIVATE);
        boolean Login_flag = sharedPreferences.getBoolean(getString(R.string.u_login_flag), false);

        // These defaults are shown as the initial text when no name has been saved.
        String old_name  = sharedPreferences.getString(getString(R.string.u_name), "کاربر");
        String old_family  = sharedPreferences.getString(getString(R.string.u_family), "فامیل");
        String mobile  = sharedPreferences.getString(getString(R.string.u_number), "0900000000");

        EditText edt_name = findViewById(R.id.user_update_name);
        EditText edt_family = findViewById(R.id.user_update_family);

        edt_name.setText(old_name + "");
        edt_family.setText(old_family + "");
    }

    public void update_user_detail(View view) {

        // The fields are looked up again here rather than kept from onCreate.
        EditText edt_name = findViewById(R.id.user_update_name);
        EditText edt_family = findViewById(R.id.user_update_family);

        // Only empty fields are rejected; spaces alone count as input.
        if(edt_name.length() > 0 && edt_family.length() > 0) {

            SharedPreferences sharedPreferences =
                    getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);

            // Null when no number was saved; it is still put into the request.
            String phone_num = sharedPreferences.getString(getString(R.string.u_number), null);
            // The values sent are the ones saved on success, whatever is typed while waiting.
            final String name = edt_name.getText().toString();
            final String family = edt_family.getText().toString();

            // The device ANDROID_ID is sent as the token.
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            //connect to server
            VolleyCallback callback = new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    gson = new Gson();
                    final Response_check_number response_check_number = gson.fromJson(result, Response_check_number.class);
                    String status = response_check_number.getStatus();

                    // The server message is shown for every status before branching.
                    Toast.makeText(Update_user_detail.this, ""+response_check_number.getMessage(), Toast.LENGTH_SHORT).show();

                    if (status.equals("block")) {
                        // Redirect_To_Login receives the server message.
                        new Redirect_To_Login(getApplicationContext(), Update_user_detail.this).redirect(response_check_number.getMessage());
                    }else{
                        // Any other status only shows the message and leaves the page open with
                        // the typed values.
                        if (status.equals("success")) {
                            //change values of sh
                            SharedPreferences.Editor editor =
                                    getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE).edit();
                            editor.putString(getString(R.string.u_name), name);
                            editor.putString(getString(R.string.u_family), family);
                            // commit writes synchronously, so the new names are stored before the
                            // page closes.
                            editor.commit();

                            //close this page
                            finish();
                        }
                    }
                }
            };
            Map<String, String> param = new HashMap<>();
            // The action value selects the server operation; the other keys carry the data for it.
            param.put("action", "MobileUpdateCustomer");
            param.put("phone",phone_num);
            param.put("name",name);
            param.put("family",family);
            param.put("token",android_id);
            // The response string is passed to the callback above, which handles every status.
            new Get_Response(getApplicationContext(),this).get_response(callback,param);

        }  else {

            // Shown when either field is empty; nothing is sent.
            Toast.makeText(this, "لطفا همه فیلد ها را کامل نمایید ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A View-taking overload, so a view can close the page without saving.
     */
    public void finish(View view) {
        finish();
    }

}
