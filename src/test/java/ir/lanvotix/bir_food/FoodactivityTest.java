/*
 * Exercises the restaurant menu activity against the test server. It covers opening from the home
 * page and the category list, category tabs with prices and today's hours, the info dialog, likes
 * and ratings, and adding and removing foods. It also covers the continue button's checks on
 * opening hours, an empty cart and login. Most cases load the restaurant through openShop, which
 * stores getRestaurantById's answer in the Shop singleton before the activity is built, so the
 * activity reads that shared state rather than its intent. Picked foods live in the Order
 * singleton, which both the continue label and get_Food_list_size reflect. Login state is the
 * preference set that loginUser or signUp write.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FoodactivityTest extends JobTest {

    /** The menu page of tab, whose rows list the foods of that category. */
    private RecyclerView page(Foodactivity shop, int tab) {
        // The pager's adapter holds one fragment per category. The list is looked up in that
        // fragment's view, so the fragment must already have been created during setup.
        ViewPager pager = shop.findViewById(R.id.container);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.RV_food_list);
    }

    @Test
    public void homePanelAndRestaurantBannerOpenTheRestaurant() throws InterruptedException {
        // The home feed is fetched for the stored point, so the coordinates are written before
        // HomePage is built.
        prefs.edit().putString(key(R.string.u_lat), "32.8663").putString(key(R.string.u_lng), "59.2211").commit();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // A non-null rs marks that the home response has been received.
        idleUntil(() -> home.rs != null);
        row(home.findViewById(R.id.panel1_recycler), 0).performClick();
        Foodactivity shop = Robolectric.buildActivity(Foodactivity.class, nextStarted()).setup().get();
        assertEquals("کبابی برادران", ((TextView) shop.findViewById(R.id.txt_resturan_name)).getText().toString());
        // The banner click queues the shop only after further looper work, so the next line idles
        // until an activity is queued before taking it.
        row(home.findViewById(R.id.bannerPlan1_recycler), 0).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        shop = Robolectric.buildActivity(Foodactivity.class, nextStarted()).setup().get();
        assertEquals("رستوران سنتی نارنج", ((TextView) shop.findViewById(R.id.txt_resturan_name)).getText().toString());
    }

    @Test
    public void showsMenuInCategoryTabsWithPricesAndTodaysHours() throws IOException {
        Foodactivity shop = openShop(1);
        TabLayout tabs = shop.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("پیش غذا", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("غذای اصلی", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // The second tab, main dishes, is the one selected when the menu opens.
        assertEquals(1, tabs.getSelectedTabPosition());
        View plain = row(page(shop, 1), 0), discounted = row(page(shop, 1), 1);
        assertEquals("قورمه سبزی", text(plain, R.id.txt_food_name));
        // A food without a discount shows its price in the status field. A discounted food strikes
        // the old price through and shows the reduced one separately: 95,000 less 10 percent gives
        // 85,500.
        assertEquals("85,000 تومان ", text(plain, R.id.txt_food_status));
        assertEquals("95,000", text(discounted, R.id.txt_food_status));
        assertTrue((((TextView) discounted.findViewById(R.id.txt_food_status)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("85,500 تومان ", text(discounted, R.id.txt_food_discounted));
        assertEquals("سالاد شیرازی", text(row(page(shop, 0), 0), R.id.txt_food_name));
        assertEquals("00:00 - 24:00", text(shop.getWindow().getDecorView(), R.id.txt_today_hours));
    }

    @Test
    public void turningThePhoneKeepsTheMenu() throws IOException {
        openShop(1);
        // A fresh controller is built and recreated, so the menu after the restart can only come
        // from the Shop singleton that openShop filled.
        Foodactivity turned = Robolectric.buildActivity(Foodactivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        pick(turned, "قورمه سبزی", 1);
        // Picking one 85,000 food puts that total, without separators, into the continue label.
        assertEquals("ادامه سفارش | 85000 تومان ", ((TextView) turned.findViewById(R.id.btn_food_confirme)).getText().toString());
    }

    @Test
    public void todaysHoursOnAPhoneInPersian() throws IOException {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is not Friday now, for Friday alone has other hours
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            // GMT-12 is 26 hours behind GMT+14, so the instant that is Friday in the first zone
            // falls on Wednesday or Thursday in the second.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            }
            // The expected range keeps ASCII digits even under a Persian default locale.
            Locale.setDefault(new Locale("fa"));
            JsonObject entry = post("action", "getRestaurantById", "id", "1");
            // Friday's closing time is changed so the assertion fails if Friday's hours are shown
            // on another day.
            entry.getAsJsonObject("hours").getAsJsonObject("friday").addProperty("end", "12:00");
            Shop.getInstance().setShopEntry(new Gson().fromJson(entry, ShopEntry.class));
            Foodactivity shop = Robolectric.buildActivity(Foodactivity.class).setup().get();
            assertEquals("00:00 - 24:00", text(shop.getWindow().getDecorView(), R.id.txt_today_hours));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void closedRestaurantShowsClosed() throws IOException {
        // Restaurant 10 is reported closed by the server, and the status field says so.
        assertEquals(" بسته است ", text(openShop(10).getWindow().getDecorView(), R.id.txt_resturan_status_new));
    }

    @Test
    public void infoDialogShowsDeliveryDiscountRatingAndTheWeek() throws IOException {
        openShop(1).findViewById(R.id.info_btn).performClick();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("5000", text(info, R.id.Cost_ofSend));
        assertEquals("10 % تخفيف", text(info, R.id.res_off));
        assertEquals("4.3", text(info, R.id.res_text));
        assertEquals("00:00 - 24:00", text(info, R.id.Saturday));
        assertEquals("00:00 - 24:00", text(info, R.id.Today_OpenTime));
    }

    /**
     * Resource id of the like button's drawable, used to tell the like icon from the dislike icon.
     */
    private static int icon(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.btn_like)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the list of the first category as a category row does. */
    private Resturant_list list() throws IOException {
        // Resturant_list takes its rows from the Save_response singleton, so the server's answer
        // is stored there before the activity is built.
        Save_response.getInstance().setResponse(post("action", "getShopsByCategory", "id", "1", "lat", "32.8663", "lng", "59.2211").toString());
        return Robolectric.buildActivity(Resturant_list.class).setup().get();
    }

    /** Opens the restaurant of the list's first row and gives the rows of its main dishes. */
    private RecyclerView menu(Resturant_list list) {
        row(list.findViewById(R.id.RV_resturan_list), 0).performClick();
        // Tab 1 holds the main dishes.
        return page(Robolectric.buildActivity(Foodactivity.class, nextStarted()).setup().get(), 1);
    }

    @Test
    public void likeIsStoredAndShowsWhenTheListOpensAgainThenUnlikes() throws Exception {
        View food = row(menu(list()), 0);
        // Login happens after the menu is open, so the click has to read the login state at the
        // moment it is made.
        loginUser("09121112233");
        food.findViewById(R.id.btn_like).performClick();
        // The like count moves from 12 to 13 only once the server answers, so the row's text is
        // polled.
        idleUntil(() -> text(food, R.id.txt_number_like).equals("13"));
        assertEquals(R.drawable.like, icon(food));
        // The server keeps each user's liked food ids, here just 101.
        assertEquals("[101]", server.user("09121112233").get("likes").toString());

        Resturant_list list = list();
        // Reopening the list reloads the user's likes into the Likes_list singleton in the
        // background. The menu is opened only after 101 is in it, so the row starts with the like
        // icon.
        idleUntil(() -> Likes_list.getInstance().check_food_id_in_likes_list("101"));
        View again = row(menu(list), 0);
        assertEquals(R.drawable.like, icon(again));
        again.findViewById(R.id.btn_like).performClick();
        // Unliking takes the count back from 13 to 12 and empties the server's list.
        idleUntil(() -> text(again, R.id.txt_number_like).equals("12"));
        assertEquals(R.drawable.dislike, icon(again));
        assertEquals("[]", server.user("09121112233").get("likes").toString());
    }

    @Test
    public void likeLoggedOutShowsTheLoginDialog() throws IOException {
        // Logged out, the like click shows a dialog instead of calling the server, and its
        // register button leads to Login.
        row(page(openShop(1), 1), 0).findViewById(R.id.btn_like).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addIncreaseDecreaseShowCountAndTotalOnContinue() throws IOException {
        Foodactivity shop = openShop(1);
        TextView next = shop.findViewById(R.id.btn_food_confirme);
        View ghormeh = row(page(shop, 1), 0), zereshk = row(page(shop, 1), 1);
        ghormeh.findViewById(R.id.select_food).performClick();
        assertEquals("1", text(ghormeh, R.id.food_number));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("ادامه سفارش | 85000 تومان ", next.getText().toString());
        ghormeh.findViewById(R.id.btn_add).performClick();
        zereshk.findViewById(R.id.select_food).performClick();
        assertEquals("2", text(ghormeh, R.id.food_number));
        assertEquals("ادامه سفارش | 265000 تومان ", next.getText().toString());
        // Decreasing every count to zero removes each food: the select button returns, the
        // continue button hides while keeping its space, and the cart is empty.
        ghormeh.findViewById(R.id.btn_minus).performClick();
        ghormeh.findViewById(R.id.btn_minus).performClick();
        zereshk.findViewById(R.id.btn_minus).performClick();
        assertEquals(View.VISIBLE, ghormeh.findViewById(R.id.select_food).getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(0, Order.getInstance().get_Food_list_size());
    }

    @Test
    public void foodOutOfStockGivesTheToast() throws IOException {
        // Row 1 of the first tab is out of stock, so selecting it adds nothing to the order.
        View yogurt = row(page(openShop(1), 0), 1);
        yogurt.findViewById(R.id.select_food).performClick();
        assertEquals("موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Order.getInstance().get_Food_list_size());
    }

    @Test
    public void foodDialogShowsPictureDescriptionAndAdds() throws Exception {
        Foodactivity shop = openShop(1);
        View ghormeh = row(page(shop, 1), 0);
        ghormeh.findViewById(R.id.txt_food_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("با برنج ایرانی", ((TextView) dialog.findViewById(R.id.show_food_description)).getText().toString());
        assertEquals("85,000 تومان ", ((TextView) dialog.findViewById(R.id.show_food_cost)).getText().toString());
        ImageView picture = dialog.findViewById(R.id.show_food_iamge);
        // Picasso loads the picture off the main thread, so the wait ends only when a loaded
        // bitmap 16 pixels wide is shown.
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 16);
        // Adding from the dialog updates the same row count and total as the row's own select
        // button.
        dialog.findViewById(R.id.show_food_btn_add).performClick();
        assertEquals("1", text(ghormeh, R.id.food_number));
        assertEquals("ادامه سفارش | 85000 تومان ", ((TextView) shop.findViewById(R.id.btn_food_confirme)).getText().toString());
    }

    /** Touches the info dialog's rating bar near its end, as a user giving a high rating does. */
    private void rate(Foodactivity shop) {
        shop.findViewById(R.id.info_btn).performClick();
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.res_rate);
        // The bar is measured and laid out at 500 by 50 by hand so touch positions map onto its
        // width; x = 499 lies at the right end.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 499, 25, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 499, 25, 0));
    }

    @Test
    public void ratingTheRestaurantInTheInfoDialogIsStored() throws Exception {
        loginUser("09121112233");
        rate(openShop(1));
        idleUntil(() -> " امتیاز شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        // The vote count is read back from the server, not from the screen.
        assertEquals(21, post("action", "getRestaurantById", "id", "1").get("votes").getAsInt());
    }

    @Test
    public void ratingLoggedOutShowsTheLoginDialog() throws IOException {
        rate(openShop(1));
        // Logged out, the dialog shown is the login one, told apart by its register button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_register) != null);
    }

    private void goOn(Foodactivity shop) {
        shop.findViewById(R.id.btn_food_confirme).performClick();
    }

    @Test
    public void loggedInWithFoodsOpensTheCart() throws Exception {
        loginUser("09121111111");
        Foodactivity shop = openShop(1);
        pick(shop, "قورمه سبزی", 2);
        goOn(shop);
        assertEquals(Confirmation_selected_foods.class.getName(), nextStarted().getComponent().getClassName());
        // Picking food 101 twice gives it a count of 2 in the order.
        assertEquals(2, Order.getInstance().get_food_number("101"));
    }

    @Test
    public void closedRestaurantAndEmptyCartSaySo() throws Exception {
        loginUser("09121111111");
        Foodactivity closed = openShop(10);
        pick(closed, "حلیم گندم", 1);
        goOn(closed);
        // A closed shop refuses to continue even with food picked; the toast is matched by its
        // start only.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("فروشگاه موردنظر در حال حاضر خارج از سرویس"));
        goOn(openShop(1));
        // An open shop with nothing picked refuses too, and neither refusal queues an activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("شما غذایی انتخاب نکرده اید"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void loggedOutGetsTheLoginDialogAndComesBackAfterLogin() throws Exception {
        signUp("09121111111", "علی", "رضایی", "1234");
        Foodactivity shop = openShop(1);
        pick(shop, "قورمه سبزی", 1);
        goOn(shop);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // Login_get_password reads the number from the preferences, so it is stored as Login would
        // leave it.
        prefs.edit().putString(key(R.string.u_number), "09121111111").commit();
        Login_get_password login = Robolectric.buildActivity(Login_get_password.class).setup().get();
        ((EditText) login.findViewById(R.id.user_get_password)).setText("1234");
        // The handler is called directly with a null view. A successful login is then expected to
        // return to Foodactivity, the screen the login began from.
        login.check_user_password(null);
        assertEquals(Foodactivity.class.getName(), idleUntilStarted().getComponent().getClassName());
    }
}
