/*
 * Checks the home feed that HomePage builds from the server's answer for the selected address or
 * stored point. For a logged-in user this covers the address line, categories, banners, shop
 * panels and the last-orders panel. It also checks the dialog shown when the point lies outside
 * the served areas, and where its confirm button leads. openHome returns only once the address
 * line is filled, which marks that the answer has been bound.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomePageTest extends JobTest {

    /**
     * Counts the adapter's items, which can exceed the rows actually laid out.
     */
    private int rows(HomePage home, int recycler) {
        return ((RecyclerView) home.findViewById(recycler)).getAdapter().getItemCount();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheFeedOfTheSelectedAddressWithTheLastOrders() throws Exception {
        loginUser("09121112233", "خیابان معلم، کوچه ۱۲");
        // An order placed first makes the last-orders panel appear with that restaurant.
        post("action", "MobileaddNewOrder", "token", "device-1", "json",
                "{\"food_list\":[{\"ID\":\"101\",\"Number\":1}],\"Phone\":\"09121112233\",\"payMethode\":0,\"send_order\":\"0\"}");
        HomePage home = openHome();
        assertEquals("خیابان معلم، کوچه ۱۲", text(home.findViewById(R.id.Customer_addres)));
        assertEquals("رستوران", text(home.findViewById(R.id.first_category_name)));
        assertEquals(2, rows(home, R.id.recycler_category_list));
        // The pager indicator must be laid out with a real height on the phone-sized screen that
        // JobTest configures.
        assertTrue(home.findViewById(R.id.recyclerview_pager_indicator).getHeight() > 0);
        assertEquals(2, rows(home, R.id.bannerPlan1_recycler));
        assertEquals(1, rows(home, R.id.bannerPlan2_recycler));
        assertEquals(1, rows(home, R.id.bannerPlan3_recycler));
        assertEquals("پرتخفیف ها", text(home.findViewById(R.id.shop_panel2_title)));
        assertEquals(10, rows(home, R.id.panel1_recycler));
        assertEquals(5, rows(home, R.id.panel2_recycler));
        assertEquals(10, rows(home, R.id.panel3_recycler));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pannel_lastOrders).getVisibility());
        RecyclerView lastOrders = home.findViewById(R.id.RCV_lastOrders);
        assertEquals("رستوران سنتی نارنج", text(lastOrders.getChildAt(0).findViewById(R.id.txt_res_name)));
        // One address was added for this user, so the stored count is 1.
        assertEquals(1, prefs.getInt(key(R.string.u_addresses_count), 0));
    }

    @Test
    public void aPointOutsideTheAreasShowsTheDialogThatOpensTheAddresses() throws Exception {
        // A point far from any served city yields the first message.
        prefs.edit().putString(key(R.string.u_lat), "35.7").putString(key(R.string.u_lng), "51.4").commit();
        openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(R.id.alert_body)).contains("در موقعیت انتخابی شما فعال نمی باشد"));

        // A point in the city but outside its delivery zones yields the second message. That
        // dialog's confirm button opens the address list for a result.
        prefs.edit().putString(key(R.string.u_lat), "32.95").putString(key(R.string.u_lng), "59.2211").commit();
        HomePage home = openHome();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(R.id.alert_body)).contains("جزو محدوده های ارسالی سامانه نیمرو در شهر شما نیست"));
        dialog.findViewById(R.id.btnDialog_success).performClick();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserAdresses.class.getName(), next.intent.getComponent().getClassName());
        // HomePage starts the address list with request code 110, so the result comes back under
        // that code.
        assertEquals(110, next.requestCode);
    }
}
