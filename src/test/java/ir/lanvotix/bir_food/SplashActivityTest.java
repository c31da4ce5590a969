/*
 * Launches SplashActivity from the package's launcher intent and advances the main looper by 4800
 * ms so its delayed routing can run. With no saved address count it starts FindLocation and
 * finishes itself; with one saved address it starts HomePage instead. Pressing back twice finishes
 * the splash before the delay ends, and afterwards no activity is started.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends JobTest {

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void showsVersionThenOpensFindLocationWithoutAddress() {
        SplashActivity splash = launch();
        assertEquals("نسخه 3.2.1.0", ((TextView) splash.findViewById(R.id.vesrion_name)).getText().toString());
        // 4800 ms of idle time covers the splash delay here; nextStarted() is only checked after
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertEquals(FindLocation.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensHomePageWithSavedAddress() {
        // An address count of 1 is what switches the route from FindLocation to HomePage.
        prefs.edit().putInt(key(R.string.u_addresses_count), 1).apply();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertEquals(HomePage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndTheRoutingNeverOpensAPage() {
        SplashActivity splash = launch();
        splash.onBackPressed();
        // The first back press only shows this toast and keeps the screen open; the second press
        // finishes it.
        assertEquals("برای خروج دکمه بازگشت را دوباره بزنید!", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        // The pending route must not fire once the screen has finished, so nothing is started even
        // after the full delay.
        assertNull(nextStarted());
    }
}
