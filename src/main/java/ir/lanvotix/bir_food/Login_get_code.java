/*
 * Verification-code screen with a 90-second limit. onCreate reads the reset_password extra and
 * starts a countdown; when it runs out, a dialog closes the screen. The code is typed in, or set
 * from outside through instance() and get_code_from_sms_receiver, and check_code posts "checkAuth"
 * with the code, the stored phone number and the ANDROID_ID token. A "block" status goes to
 * Redirect_To_Login. A "success" cancels the timer and opens Login_get_detail for a new user or
 * LoginNewPassword for a reset, then closes this screen. Other statuses show the server message.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class Login_get_code extends Activity {
    private Gson gson;

    /**
     * Set in onStart so other components can reach the screen through instance(). It keeps the
     * last started instance until that screen is destroyed.
     */
    private static Login_get_code activity;
    /**
     * Created and started in onCreate, then cancelled when the code is accepted or the screen is
     * destroyed.
     */
    private CountDownTimer codeCountDownTimer;
    /**
     * True only when the opening intent carried reset_password true; it picks the screen that
     * follows a successful check.
     */
    private boolean flag_reset_password = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    public static Login_get_code instance() {
        return activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity = this;
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no expiry message shows after the user left.
        codeCountDownTimer.cancel();
        // Clears the shared reference only if it still points here, so destroying an older
        // instance does not hide a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_get_code);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the normal screen bounds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Toast.makeText(this, "لطفا کد تایید نیمرو که به تلفن همراه شما پیامک شده وارد کنید ", Toast.LENGTH_SHORT).show();
        try {
            Bundle parametr = getIntent().getExtras();
            // getBoolean gives false when the key is missing; when there are no extras at all, the
            // exception is caught and the flag is set to false.
            flag_reset_password = parametr.getBoolean("reset_password");
        } catch (Exception e) {
            flag_reset_password = false;
        }

        final TextView countDownTimer = findViewById(R.id.txt_remaning_time);
        // 90 * 1000 = 90000 ms in total, with one tick per 1000 ms.
        codeCountDownTimer = new CountDownTimer(90 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds; 45600 ms displays "45".
                countDownTimer.setText(millisUntilFinished / 1000 + "");
            }
            public void onFinish() {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(Login_get_code.this).create();
                    alertDialog.setTitle("خطا");
                    alertDialog.setMessage("زمان مجاز برای ارسال کد فعالسازی به پایان رسیده است ، لطفا دوباره تلاش کنید ");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Login_get_code.this.finish();
                                }
                            });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Login_get_code.this, "زمان مجاز برای ارسال کد فعالسازی به پایان رسیده است ، لطفا دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                    Login_get_code.this.finish();
                }
            }
        };



        codeCountDownTimer.start();

    }

    public void register_code(View view) {
        final String Code;
        final EditText user_code = findViewById(R.id.user_get_code);
        Code = String.valueOf(user_code.getText());
        // The text goes straight to the server with no local check, so an empty entry is sent as
        // "".
        check_code(Code);

    }

    public void check_code(final String Code) {
        String Phone_number;
        SharedPreferences sharedPreferences_p_user = this.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        // The number that Login saved under u_number; this is null if it is missing.
        Phone_number = sharedPreferences_p_user.getString(getString(R.string.u_number), null);
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        VolleyCallback volleyCallback = new VolleyCallback() {
            @Override
            public void onSuccess(final String data) {
                gson = new Gson();
                Response_check_number logins = gson.fromJson(data, Response_check_number.class);
                String status = logins.getStatus();
                if(status.equals("block")){
                    // A blocked result hands the server message to Redirect_To_Login and does not
                    // touch the timer.
                    new Redirect_To_Login(getApplicationContext(),Login_get_code.this).redirect(logins.getMessage());
                }
                else if (status.equals("success")) {
                    // Stops the countdown so the expiry dialog cannot appear after moving on.
                    codeCountDownTimer.cancel();
                    if (!flag_reset_password) {
                        Toast.makeText(Login_get_code.this, "لطفا اطلاعات خود را با دقت وارد  کنید ", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Login_get_code.this, Login_get_detail.class);
                        startActivity(i);
                        // Finishing removes this screen, so Back from the next one does not return
                        // to an old code entry.
                        finish();
                    } else {
                        Toast.makeText(Login_get_code.this, "لطفا رمز عبور جدید را وارد کنید ", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Login_get_code.this, LoginNewPassword.class);
                        // The accepted code goes forward because LoginNewPassword sends it again
                        // with the new password.
                        i.putExtra("code", Code);
                        startActivity(i);
                        finish();

                    }
                } else {
                    // A wrong or expired code only shows the message; the timer keeps running so
                    // the user can try again.
                    Toast.makeText(Login_get_code.this, logins.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("action", "checkAuth");
        params.put("type", "verificationCode");
        params.put("value", Code);
        params.put("phone", Phone_number);
        params.put("token", android_id);
        // Unlike Login, the first argument here is the application context; the activity is passed
        // second.
        Get_Response get_response = new Get_Response(getApplicationContext(), this);
        get_response.get_response(volleyCallback, params);
    }

    public void finish(View view) {
        finish();
    }

    /**
     * Only fills in the field; the user still has to submit, which runs register_code.
     */
    public void get_code_from_sms_receiver(String code) {
        ((EditText) findViewById(R.id.user_get_code)).setText(code);
    }

}
