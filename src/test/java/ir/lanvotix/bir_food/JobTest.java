package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.server.StubServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    /** Posts form fields (name, value, ...) to the server as the app does and returns its JSON answer. */
    protected JsonObject post(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < fields.length; k += 2)
            body.append(k == 0 ? "" : "&").append(URLEncoder.encode(fields[k], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(fields[k + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers the phone through the server's actions, logs it in on this device and saves the login as Login_get_password does. */
    protected void logIn(String phone) throws Exception {
        post("action", "checkNumber", "number", phone);
        post("action", "checkAuth", "type", "code", "phone", phone, "value", server.lastCode(phone));
        post("action", "registerUser", "phone", phone, "name", "علی", "family", "رضایی", "password", "1234", "introducer", "");
        post("action", "checkAuth", "type", "password", "phone", phone, "value", "1234", "token", "device-1");
        prefs.edit().putString(key(R.string.u_number), phone).putBoolean(key(R.string.u_login_flag), true).commit();
    }

    /** Places a pickup order paid online, as final_order_page sends it, and returns its id. */
    protected int placeOrder(String phone, int foodId, int count) throws Exception {
        String json = "{\"send_order\":\"0\",\"order_type\":0,\"offTime_id\":0,\"Address\":\"خودم میرم میگیرم\",\"Phone\":\"" + phone
                + "\",\"payMethode\":0,\"Address_Id\":0,\"Discount\":\"\",\"food_list\":[{\"ID\":\"" + foodId + "\",\"Number\":" + count + ",\"oofId\":0}]}";
        return post("action", "MobileaddNewOrder", "json", json, "token", "device-1", "versionCode", "3.2.1.0").get("id").getAsInt();
    }
}
