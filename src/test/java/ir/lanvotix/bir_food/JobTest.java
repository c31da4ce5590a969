package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.server.StubServer;

import java.io.IOException;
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

    /** Posts form fields (name, value, ...) to the stand-in server as the app does and returns its reply. */
    protected String post(String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < form.length; k += 2)
            body.append(k == 0 ? "" : "&").append(form[k]).append('=').append(URLEncoder.encode(form[k + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers phone through the server's SMS-code actions, logs it in on this device and saves the login as Login and Login_get_password do. */
    protected void logIn(String phone) throws IOException {
        post("action", "checkNumber", "number", phone);
        post("action", "checkAuth", "type", "code", "phone", phone, "value", server.lastCode(phone));
        post("action", "registerUser", "phone", phone, "name", "سارا", "family", "احمدی", "password", "1234");
        post("action", "checkAuth", "type", "password", "phone", phone, "value", "1234", "token", "device-1");
        prefs.edit().putString(key(R.string.u_number), phone).putBoolean(key(R.string.u_login_flag), true).commit();
    }

    /** The row at position of a list, laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
