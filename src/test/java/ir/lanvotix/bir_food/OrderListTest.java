/*
 * Tests a logged-in user's order list and the screens it leads to: the invoice, the rating dialog
 * with the restaurant's comments, and order follow-up. Before each test PHONE is logged in, and
 * each test places its orders on the server through placeOrder before opening the list. orders
 * builds the list screen and waits for an exact row count. shownRow scrolls a row into view and
 * idles so that it is bound, and invoice asserts that an intent targets Order_factor and waits for
 * its total to load.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderListTest extends JobTest {
    static final String PHONE = "09122222222";

    @Before
    public void loggedIn() throws Exception {
        loginUser(PHONE);
    }

    /**
     * The count must match the first load; for example, it is 10 when 11 orders exist, because the
     * first page holds ten.
     */
    private RecyclerView orders(int count) throws InterruptedException {
        RecyclerView list = Robolectric.buildActivity(Order_lsit.class).setup().get().findViewById(R.id.RV_my_order_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Scrolls the list to the row, as the user does, and returns it. */
    private View shownRow(RecyclerView list, int position) {
        // Scrolling can trigger the next-page load; idling lays the row out so that its view
        // holder exists when it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Order_factor invoice(Intent intent) throws InterruptedException {
        assertEquals(Order_factor.class.getName(), intent.getComponent().getClassName());
        Order_factor factor = Robolectric.buildActivity(Order_factor.class, intent).setup().get();
        // The total is filled after setup, so an empty total means the invoice data has not
        // arrived yet.
        idleUntil(() -> text(factor.getWindow().getDecorView(), R.id.txt_factor_final_total_order).length() > 0);
        return factor;
    }

    @Test
    public void listsTheOrdersAndLoadsPagesUntilAnEmptyOne() throws Exception {
        for (int k = 0; k < 11; k++) placeOrder(PHONE, 101, 1);
        RecyclerView list = orders(10);
        View first = shownRow(list, 0);
        assertEquals("1011 - رستوران سنتی نارنج", text(first, R.id.txt_order_resturan_name));
        assertEquals("لیست غذاها : قورمه سبزی", text(first, R.id.txt_order_food_list));
        // 87,150 is the total for one unit of food 101; the invoice test orders two and gets
        // 174,300.
        assertEquals("مبلغ کل سفارش : 87,150 تومان ", text(first, R.id.txt_order_total_cost));

        // Showing row 9, the last of the first page, loads the next page and brings the count to
        // 11; showing row 10 then loads a page that comes back empty and shows a toast.
        shownRow(list, 9);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        shownRow(list, 10);
        idleUntil(() -> "نظر دیگری برای نمایش وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling away and back to the end shows a different toast text, and the count stays at
        // 11, so no rows are added after the empty page.
        shownRow(list, 0);
        shownRow(list, 10);
        assertEquals("سفارش دیگری برای نمایش وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void invoiceOpensFromTheListAndFromTheHomeLastOrders() throws Exception {
        placeOrder(PHONE, 101, 2);
        shownRow(orders(1), 0).findViewById(R.id.txt_my_order_extra_detail).performClick();
        Order_factor factor = invoice(nextStarted());
        assertEquals("وضعیت : در انتظار پرداخت", ((TextView) factor.findViewById(R.id.od_order_status)).getText().toString());
        assertEquals("آدرس : خودم میرم میگیرم", ((TextView) factor.findViewById(R.id.od_user_address)).getText().toString());
        assertEquals("174,300 تومان ", ((TextView) factor.findViewById(R.id.txt_factor_final_total_order)).getText().toString());

        // HomePage needs these location prefs before loading its last-orders list, whose row's
        // rel_view_more button opens the same invoice.
        prefs.edit().putString(key(R.string.u_lat), "32.8663").putString(key(R.string.u_lng), "59.2211").commit();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        RecyclerView last = home.findViewById(R.id.RCV_lastOrders);
        idleUntil(() -> last.getAdapter() != null);
        shownRow(last, 0).findViewById(R.id.rel_view_more).performClick();
        factor = invoice(nextStarted());
        assertEquals("174,300 تومان ", ((TextView) factor.findViewById(R.id.txt_factor_final_total_order)).getText().toString());
    }

    @Test
    public void commentAndRatingsReachTheRestaurantsComments() throws Exception {
        placeOrder(PHONE, 101, 1);
        // On a placed order, the row's btn_order_pay button opens the dialog holding the seek
        // bars.
        shownRow(orders(1), 0).findViewById(R.id.btn_order_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] bars = {R.id.rating_seek_bar_2, R.id.rating_seek_bar_3, R.id.rating_seek_bar_4, R.id.rating_seek_bar_5};
        // The four bars get 5, 4, 3 and 2 in that order; with a single comment, the restaurant's
        // averages equal these values, checked in the same order below.
        for (int k = 0; k < 4; k++) ((SeekBar) dialog.findViewById(bars[k])).setProgress(5 - k);
        ((EditText) dialog.findViewById(R.id.edt_deliver_description)).setText("خیلی خوشمزه بود");
        dialog.findViewById(R.id.brn_set_deliver_description).performClick();
        idleUntil(() -> "نظر شما ثبت شد، از همراهی شما سپاسگزاریم".equals(ShadowToast.getTextOfLatestToast()));

        Intent intent = new Intent(app, ResturanCommentActivity.class).putExtra("resturan_id", 1).putExtra("resturan_name", "رستوران سنتی نارنج");
        Activity comments = Robolectric.buildActivity(ResturanCommentActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.RV_resturant_comments);
        idleUntil(() -> list.getAdapter() != null);
        int[] rates = {R.id.txt_restaurant_rateFoodQuality, R.id.txt_restaurant_ratePackingQuality, R.id.txt_restaurant_rateSendSpeed, R.id.txt_restaurant_rateِDelivercollision};
        for (int k = 0; k < 4; k++) assertEquals(String.valueOf(5 - k), ((TextView) comments.findViewById(rates[k])).getText().toString());
        View row = shownRow(list, 0);
        assertEquals("خیلی خوشمزه بود", text(row, R.id.txt_rs_cm_content));
        assertEquals("علی رضایی", text(row, R.id.txt_rs_cm_username));
        // 2 is the value of the last bar, rating_seek_bar_5, as shown on the comment row.
        assertEquals("2", text(row, R.id.txt_user_rateِDelivercollision));
    }

    @Test
    public void followShowsTheOrdersStatusAndPullingFetchesItAgain() throws Exception {
        int id = placeOrder(PHONE, 101, 1);
        shownRow(orders(1), 0).findViewById(R.id.txt_follow_order).performClick();
        Intent intent = nextStarted();
        // The follow screen receives the order id as a string extra.
        assertEquals(String.valueOf(id), intent.getStringExtra("order_id"));
        Follow_order follow = Robolectric.buildActivity(Follow_order.class, intent).setup().get();
        TextView status = follow.findViewById(R.id.follow_order_text_status);
        idleUntil(() -> status.getText().toString().equals("در انتظار پرداخت"));

        // Clearing the status means the second wait can succeed only after a fresh fetch.
        status.setText("");
        SwipeRefreshLayout swipe = follow.findViewById(R.id.swap_to_refresh);
        // A single drag at x 100 from y 50 to y 400, with every event stamped at the same time,
        // pulls far enough to start the refresh.
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric's view animations never call View.onAnimationEnd, where the spinner tells the listener.
        Method end = swipe.getChildAt(1).getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
        idleUntil(() -> status.getText().toString().equals("در انتظار پرداخت"));
        assertFalse(swipe.isRefreshing());
    }
}
