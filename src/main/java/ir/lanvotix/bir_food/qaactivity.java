/*
 * Shows a fixed screen built from the activity_qaactivity layout, with the base context wrapped by
 * ViewPump so every view inflated into it passes through ViewPump's interceptors.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Frequently asked questions: a title and a short text.
 */
public class qaactivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qaactivity);
    }
}
