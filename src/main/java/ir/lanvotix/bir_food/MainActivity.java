/*
 * Sets up the main screen. It loads four view animations and replaces the support action bar's
 * title with a custom layout whose image button rotates when tapped. It also intercepts hardware
 * keys: volume keys only show a toast, and BACK must be pressed twice within two seconds to leave,
 * tracked by doubleBackToExitPressedOnce and reset by a delayed Handler task.
 */
package ir.lanvotix.bir_food;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * True only during the 2000 ms after a first BACK press.
     */
    boolean doubleBackToExitPressedOnce = false;
    Animation animtranslate;
    Animation animalpha;
    Animation animscale;
    Animation animrotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each animation is loaded once here, and the action bar button replays animrotate on
        // every tap.
        animtranslate = AnimationUtils.loadAnimation(MainActivity.this,  R.anim.anim_translate);
        animalpha = AnimationUtils.loadAnimation(MainActivity.this,  R.anim.anim_alpha);
        animscale = AnimationUtils.loadAnimation(MainActivity.this,  R.anim.anim_scale);
        animrotate = AnimationUtils.loadAnimation(MainActivity.this,  R.anim.anim_rotate);

        // getSupportActionBar returns null when the theme has no action bar. That exception, or
        // any other in this block, is shown in a dialog with its message instead of ending
        // onCreate.
        try {
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.actionbar, null);
            TextView mTitleTextView = mCustomView.findViewById(R.id.title_text);
            mTitleTextView.setText(R.string.app_name);
            ImageButton imageButton=mCustomView.findViewById(R.id.imageButton);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(animrotate);

                }
            });
            // Home and title display were turned off above, so the custom view takes their place
            // once custom display is enabled.
            this.getSupportActionBar().setCustomView(mCustomView);
            this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setTitle("\u067e\u06cc\u0627\u0645");
            alertDialog.setMessage("error = " + ex.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u062a\u0627\u06cc\u06cc\u062f",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key, so default volume handling does not run and only
            // the toast appears.
            case KeyEvent.KEYCODE_VOLUME_UP:

                Toast.makeText(this, "VOLUME_UP key pressed",
                        Toast.LENGTH_SHORT).show();
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                Toast.makeText(this, "VOLUME_DOWN key pressed",
                        Toast.LENGTH_SHORT).show();
                return true;

            case KeyEvent.KEYCODE_BACK:

                // a second BACK press within the delay exits
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return true;
                }
                // Example: BACK at 0 ms sets the flag and BACK at 1500 ms exits. If the second
                // press comes at 2500 ms, the flag was already reset at 2000 ms, so that press
                // counts as a first press again.
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit",
                        Toast.LENGTH_SHORT).show();
                // A Handler created without a Looper binds to the current thread's looper, here
                // the main thread, so the reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
                return true;

            default:
                // Any other key keeps the default behaviour.
                return super.onKeyDown(keyCode, event);
        }
    }

}
