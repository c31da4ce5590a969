/*
 * Covers the home screen's offer panel and the offer list it leads to. Before each test, location
 * prefs are written so HomePage loads its panel. home builds HomePage and waits for the panel;
 * offers clicks the visit button, asserts that OffTimeFoodsNewActivity is started, builds it and
 * waits for its three rows. The purchase tests follow a row's select button either to the cart,
 * for a logged-in user, or to a login prompt.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OffTimeFoodsTest extends JobTest {

    @Before
    public void inBirjand() {
        // Written with commit, which is synchronous, so the values are stored before any activity
        // is built.
        prefs.edit().putString(key(R.string.u_lat), "32.8663").putString(key(R.string.u_lng), "59.2211").commit();
    }

    private HomePage home() throws InterruptedException {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The panel's visibility changes after setup returns, so the test idles until it shows.
        idleUntil(() -> home.findViewById(R.id.offtime_pannel).getVisibility() == View.VISIBLE);
        return home;
    }

    private RecyclerView offers() throws InterruptedException {
        home().findViewById(R.id.btn_offtime_visit).performClick();
        Intent next = nextStarted();
        assertEquals(OffTimeFoodsNewActivity.class.getName(), next.getComponent().getClassName());
        OffTimeFoodsNewActivity foods = Robolectric.buildActivity(OffTimeFoodsNewActivity.class, next).setup().get();
        RecyclerView list = foods.findViewById(R.id.RV_foodoff_list);
        // Waits for exactly three rows, the size of the server's offer, so callers can index rows
        // 0 to 2.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void homePanelCountsDownToTheStartThenShowsVisit() throws Exception {
        // The offer starts two minutes out, so the panel first shows the remaining time and hides
        // the visit button.
        server.setOfftimeStart(2);
        HomePage home = home();
        assertEquals("تخفیف ظهر", ((TextView) home.findViewById(R.id.txt_offtime_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Relative_remaining_time).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_offtime_visit).getVisibility());
        // The countdown ticks once a second and ends on the first tick past the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        // After the start passes, the two views swap: the remaining time is hidden and the visit
        // button is shown.
        assertEquals(View.GONE, home.findViewById(R.id.Relative_remaining_time).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_offtime_visit).getVisibility());
    }

    @Test
    public void visitShowsTheOffersFoods() throws Exception {
        View first = row(offers(), 0);
        assertEquals("زرشک پلو با مرغ", text(first, R.id.txt_foodoff_name));
        assertEquals("رستوران سنتی نارنج", text(first, R.id.txt_foodoff_restaurant_name));
        assertEquals("66500 تومان ", text(first, R.id.txt_foodoff_discount_cost));
        // The request count shown here, 3, is the value that the purchase test later sees rise to
        // 4.
        assertEquals("تاکنون 3 نفر برای خرید این محصول اقدام کرده اند ", text(first, R.id.txt_foodoff_request));
    }

    @Test
    public void buyingGoesToTheCartAsAnOffTimeOrderAndCountsARequest() throws Exception {
        loginUser("09121111111");
        // The last menu opened is another restaurant's.
        openShop(2);
        RecyclerView list = offers();
        // Row 2's click only shows a toast and starts nothing.
        row(list, 2).findViewById(R.id.select_foodoff).performClick();
        assertEquals("متاسفانه موجودی این محصول به اتمام رسیده است ، لطفا محصول دیگری را انتخاب کنید ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        row(list, 0).findViewById(R.id.select_foodoff).performClick();
        Intent cart = nextStarted();
        assertEquals(Confirmation_selected_foods.class.getName(), cart.getComponent().getClassName());
        // The choice goes into the Order singleton as order type 1, with offer id 1 as oofId and
        // the food's own id, "102", as a string.
        Order order = Order.getInstance();
        assertEquals(1, order.getOrder_type());
        assertEquals(1, order.getFood_list(0).getOofId());
        assertEquals("102", order.getFood_list(0).getID());
        // The count is raised after the cart opens, so the test waits for it rather than reading
        // it at once.
        idleUntil(() -> server.offer(1).get("food_request").getAsInt() == 4);
        Confirmation_selected_foods screen = Robolectric.buildActivity(Confirmation_selected_foods.class, cart).setup().get();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.RV_confirme_food)).getAdapter().getItemCount());
        // The cart names the offer's restaurant, not the one whose menu openShop opened last.
        assertEquals(" سبد خرید - رستوران سنتی نارنج", text(screen.getWindow().getDecorView(), R.id.resturan_name));
        // 66500 less the restaurant's 10 % plus its 9 % tax and the packaging
        assertEquals("68,835 تومان ", text(screen.getWindow().getDecorView(), R.id.txt_total_cost));
    }

    @Test
    public void buyingLoggedOutAsksToLogIn() throws Exception {
        row(offers(), 0).findViewById(R.id.select_foodoff).performClick();
        assertEquals("شما ابتدا باید وارد حساب کاربری خود شوید ", ShadowToast.getTextOfLatestToast());
        // Logged out, the click shows a toast and a dialog whose register button starts Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        // No request is counted, so the offer's count stays at 3.
        assertEquals(3, server.offer(1).get("food_request").getAsInt());
    }
}
