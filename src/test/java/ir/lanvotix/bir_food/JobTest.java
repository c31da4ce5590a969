package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.server.StubServer;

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
}
