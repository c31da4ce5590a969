package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** Runs the main looper until the app starts an activity, and returns its intent. */
    protected Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Clicks the view under root that shows exactly this text and has a click handler (the layouts' buttons have no ids). */
    protected void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.hasOnClickListeners() && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable view with text " + text);
    }

    /** Posts one action to the stand-in server as the app does, e.g. serverCall("action", "checkNumber", "number", phone). */
    protected String serverCall(String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int k = 0; k < keyValues.length; k += 2) {
            form.append(k == 0 ? "" : "&").append(keyValues[k]).append('=').append(URLEncoder.encode(keyValues[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Registers a user through the server's own actions: number, the SMS code, the details. */
    protected void signUp(String phone, String name, String family, String password) throws IOException {
        serverCall("action", "checkNumber", "number", phone, "token", "device-1");
        serverCall("action", "checkAuth", "type", "verificationCode", "value", server.lastCode(phone), "phone", phone, "token", "device-1");
        serverCall("action", "registerUser", "phone", phone, "name", name, "family", family, "password", password,
                "introducer", "", "androidid", "device-1", "token", "device-1");
    }

    /** Logs the user in on this device (checkAuth) and saves the preferences as Login and Login_get_password do. */
    protected void logIn(String phone, String password) throws IOException {
        JsonObject r = JsonParser.parseString(serverCall("action", "checkAuth", "type", "password", "value", password,
                "phone", phone, "androidid", "device-1", "token", "device-1")).getAsJsonObject();
        prefs.edit().putString(key(R.string.u_number), phone).putBoolean(key(R.string.u_login_flag), true)
                .putString(key(R.string.u_name), r.get("name").getAsString()).putString(key(R.string.u_family), r.get("family").getAsString())
                .putInt(key(R.string.u_credit), r.get("credit").getAsInt()).putInt(key(R.string.u_addresses_count), r.get("addressesCount").getAsInt())
                .putInt(key(R.string.u_selected_address_position), 0).putString(key(R.string.u_selected_address_id), r.get("addressesId").getAsString())
                .putBoolean(key(R.string.login_from_shop_page), false).commit();
    }
}
