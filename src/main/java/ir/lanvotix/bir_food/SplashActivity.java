/*
 * Shows a splash screen with the logo and app version and initializes the push SDK, then after a
 * fixed delay opens HomePage when the saved address count is above zero, or FindLocation
 * otherwise, and finishes. The delayed route is posted on this activity's Handler; a second back
 * press within the interval clears that Handler before exiting, so the route never fires after the
 * user leaves.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pushpole.sdk.PushPole;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the route runs.
     */
    private static int SPLASH_TIME_OUT = 4800;
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.

    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the prompt.
     */
    private long mBackPressed;
    /**
     * The same Handler posts the route and is cleared on exit, so both must use this field.
     */
    private Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before views are inflated in onCreate, lets ViewPump
        // intercept every inflation in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash2);

        // Set Pushpole for the app
        PushPole.initialize(getApplicationContext(), true);

        ImageView logo_titile = findViewById(R.id.img_spalsh);
        Glide.with(this).load(R.drawable.nimrou_titile).into(logo_titile);

        TextView v_name = findViewById(R.id.vesrion_name);

        try {
            // If the package lookup fails, the label keeps its layout text.
            v_name.setText("نسخه " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window extend past the screen bounds, only applied on KitKat and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Intent intent = getIntent();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences =
                        getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
                // A missing count defaults to 0, so a user with no saved address goes to
                // FindLocation.
                if(sharedPreferences.getInt(SplashActivity.this.getString(R.string.u_addresses_count),
                        0) > 0) {
                    Intent i = new Intent(SplashActivity.this, HomePage.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(SplashActivity.this, FindLocation.class);
                    startActivity(i);
                }
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

    }


    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms stores 10000; a press at 11500 exits because 12000 is
        // later, while one at 12500 shows the prompt and resets the time.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {

            // Passing null removes every pending callback, so the delayed route cannot open a
            // screen after the splash has closed.
            handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
            return;
        } else {

            Toast.makeText(getBaseContext(), "برای خروج دکمه بازگشت را دوباره بزنید!", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }
}
