package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.server.StubServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every job test needs: the stand-in server, the phone's id, Picasso, and the main looper run until the awaited state. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StubServer server;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Base_values.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs = app.getSharedPreferences(Base_values.sh_p_user, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String key(int id) {
        return app.getString(id);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, 10 s at most. */
    protected void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Posts the form (name, value, name, value...) to the stand-in server, as the app does, and returns its answer. */
    protected String serverPost(String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < form.length; k += 2) {
            body.append(k == 0 ? "" : "&").append(form[k]).append('=').append(URLEncoder.encode(form[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Registers the phone through the server's own actions, logs it in on this device and saves the login flag and number as Login_get_password does. */
    protected void loginUser(String phone) throws IOException {
        serverPost("action", "checkNumber", "number", phone);
        serverPost("action", "checkAuth", "type", "verificationCode", "phone", phone, "value", server.lastCode(phone));
        serverPost("action", "registerUser", "phone", phone, "name", "علی", "family", "رضایی", "password", "1234");
        serverPost("action", "checkAuth", "type", "password", "phone", phone, "value", "1234", "token", "device-1");
        prefs.edit().putBoolean(key(R.string.u_login_flag), true).putString(key(R.string.u_number), phone).commit();
    }

    /** Clicks the view of the activity that shows this text (for buttons that have only an android:onClick). */
    protected void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
