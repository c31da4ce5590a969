package ir.lanvotix.bir_food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;
import ir.lanvotix.bir_food.classes.UserAdressValues;
import ir.lanvotix.bir_food.server.StubServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /** Posts one action's form fields (name, value, ...) to the stand-in server and returns its answer. */
    protected String post(String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < fields.length; k += 2) {
            body.append(k == 0 ? "" : "&").append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Registers the phone through the server's own actions, with password "1234". */
    protected void register(String phone) throws IOException {
        post("action", "checkNumber", "number", phone);
        post("action", "checkAuth", "phone", phone, "value", server.lastCode(phone));
        post("action", "registerUser", "phone", phone, "name", "علی", "family", "رضایی", "password", "1234");
    }

    /** Registers the phone, logs it in on this device and saves what Login_get_password saves. */
    protected void logIn(String phone) throws IOException {
        register(phone);
        JsonObject rp = JsonParser.parseString(post("action", "checkAuth", "type", "password", "phone", phone,
                "value", "1234", "token", "device-1")).getAsJsonObject();
        prefs.edit().putBoolean(key(R.string.u_login_flag), true).putString(key(R.string.u_number), phone)
                .putInt(key(R.string.u_addresses_count), rp.get("addressesCount").getAsInt())
                .putString(key(R.string.u_selected_address_id), rp.get("addressesId").getAsString()).commit();
    }

    /** Gives the logged-in user an address in Birjand on the server, held as HomePage's fetch leaves it. */
    protected void addAddress(String phone) throws IOException {
        post("action", "MobileSetNewUserAddress", "number", phone, "token", "device-1", "address", "خیابان معلم، پلاک ۱۲",
                "address_phone", phone, "address_lat", "32.8663", "address_lng", "59.2211", "address_city", "1");
        ResponseHomePage home = new Gson().fromJson(post("action", "get_data_by_area", "number", phone, "token", "device-1"), ResponseHomePage.class);
        UserAdressValues.getInstance().setFromResponse(home.getUserAdresses());
        UserAdressValues.getInstance().setAddress_poition(home.getAddressPosition());
        prefs.edit().putInt(key(R.string.u_addresses_count), home.getUserAddressesCount()).commit();
    }

    /** Opens the restaurant's menu as a restaurant banner does (Shop holds getRestaurantById's answer), on a phone-sized screen. */
    protected Foodactivity openShop(int id) throws IOException {
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        Shop.getInstance().setShopEntry(new Gson().fromJson(post("action", "getRestaurantById", "id", "" + id), ShopEntry.class));
        Foodactivity shop = Robolectric.buildActivity(Foodactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    /** Puts n of the named food into the cart through its menu row: the select button, then "+". */
    protected void pick(Foodactivity shop, String food, int n) {
        View row = find(shop.getWindow().getDecorView(), food);
        row.findViewById(R.id.select_food).performClick();
        for (int k = 1; k < n; k++) {
            row.findViewById(R.id.btn_add).performClick();
        }
    }

    /** The row (main_linear) whose food name is the given text. */
    private View find(View v, String food) {
        if (v instanceof TextView && v.getId() == R.id.txt_food_name && food.contentEquals(((TextView) v).getText())) {
            while (v.getId() != R.id.main_linear) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View row = find(((ViewGroup) v).getChildAt(k), food);
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}
