package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;
import ir.lanvotix.bir_food.classes.UserAdressValues;
import ir.lanvotix.bir_food.server.StubServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What every job test needs: a phone-sized screen drawn as on a phone, the stand-in server, the phone's id, Picasso, and the main looper run until the awaited state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    protected Intent idleUntilStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Posts one action to the stand-in server as the app does (form fields: name, value, ...). */
    protected JsonObject post(String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int k = 0; k < fields.length; k += 2) {
            form.append(k == 0 ? "" : "&").append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers the phone by the server's SMS code, gives it these addresses (in Birjand), and logs it in on
     *  this device, leaving the preferences as Login_get_password does. */
    protected void loginUser(String phone, String... addresses) throws IOException {
        signUp(phone, "علی", "رضایی", "1234");
        logIn(phone, "1234");
        for (int k = 0; k < addresses.length; k++) {
            post("action", "MobileSetNewUserAddress", "number", phone, "token", "device-1", "address", addresses[k], "address_phone", phone,
                    "address_lat", String.valueOf(32.8663 + k * 0.001), "address_lng", "59.2211", "address_city", "1");
        }
        logIn(phone, "1234");
    }

    /** Registers a user through the server's own actions: number, the SMS code, the details. */
    protected void signUp(String phone, String name, String family, String password) throws IOException {
        post("action", "checkNumber", "number", phone, "token", "device-1");
        post("action", "checkAuth", "type", "verificationCode", "value", server.lastCode(phone), "phone", phone, "token", "device-1");
        post("action", "registerUser", "phone", phone, "name", name, "family", family, "password", password,
                "introducer", "", "androidid", "device-1", "token", "device-1");
    }

    /** Logs the user in on this device (checkAuth) and saves the preferences as Login and Login_get_password do. */
    protected void logIn(String phone, String password) throws IOException {
        JsonObject r = post("action", "checkAuth", "type", "password", "value", password,
                "phone", phone, "androidid", "device-1", "token", "device-1");
        prefs.edit().putString(key(R.string.u_number), phone).putBoolean(key(R.string.u_login_flag), true)
                .putString(key(R.string.u_name), r.get("name").getAsString()).putString(key(R.string.u_family), r.get("family").getAsString())
                .putInt(key(R.string.u_credit), r.get("credit").getAsInt()).putInt(key(R.string.u_addresses_count), r.get("addressesCount").getAsInt())
                .putInt(key(R.string.u_selected_address_position), 0).putString(key(R.string.u_selected_address_id), r.get("addressesId").getAsString())
                .putBoolean(key(R.string.login_from_shop_page), false).commit();
    }

    /** Opens HomePage as Splash does and runs the looper until its feed shows. */
    protected HomePage openHome() throws InterruptedException {
        HomePage home = Robolectric.buildActivity(HomePage.class, new Intent(app, HomePage.class)).setup().get();
        TextView address = home.findViewById(R.id.Customer_addres);
        idleUntil(() -> address.length() > 0);
        return home;
    }

    /** Clicks the view of the activity that shows exactly this text and has a click handler (the layouts' buttons have no ids). */
    protected void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.hasOnClickListeners() && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable view with text " + text);
    }

    /** The text of the TextView with this id under the view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at position of a list, scrolled into view at the list's own height. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view as the user sees it once laid out: drawn whole, on one line. */
    protected static String shown(TextView view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.onPreDraw();
        assertEquals(view.getText() + " on one line", 1, view.getLineCount());
        return view.getText().toString();
    }

    /** Places a pickup order paid online, as final_order_page sends it, and returns its id. */
    protected int placeOrder(String phone, int foodId, int count) throws IOException {
        String json = "{\"send_order\":\"0\",\"order_type\":0,\"offTime_id\":0,\"Address\":\"خودم میرم میگیرم\",\"Phone\":\"" + phone
                + "\",\"payMethode\":0,\"Address_Id\":0,\"Discount\":\"\",\"food_list\":[{\"ID\":\"" + foodId + "\",\"Number\":" + count + ",\"oofId\":0}]}";
        return post("action", "MobileaddNewOrder", "json", json, "token", "device-1", "versionCode", "3.2.1.0").get("id").getAsInt();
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

    /** Opens the restaurant's menu as a restaurant banner does (Shop holds getRestaurantById's answer). */
    protected Foodactivity openShop(int id) throws IOException {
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
