/*
 * Tests the cart screen, Confirmation_selected_foods, built from the intent the shop's confirm
 * button starts. It covers the totals, the plus and minus buttons, order limits, the note sheet,
 * and where the confirm button leads. cartOf logs in and picks foods from restaurant 1, so the
 * prices and discounts asserted here come from that menu on the test server. The shared Order
 * singleton is what the cart reads and what the assertions check afterwards.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Confirmation_selected_foodsTest extends JobTest {
    private static final String PHONE = "09121111111";
    private Confirmation_selected_foods cart;

    /** Logged in, picks the foods (name, count, ...) from restaurant 1's menu and goes on to the cart. */
    private void cartOf(Object... foods) throws Exception {
        loginUser(PHONE);
        Foodactivity shop = openShop(1);
        // Arguments come in name and count pairs, so an odd number of them throws on the missing
        // count.
        for (int k = 0; k < foods.length; k += 2) {
            pick(shop, (String) foods[k], (Integer) foods[k + 1]);
        }
        shop.findViewById(R.id.btn_food_confirme).performClick();
        cart = Robolectric.buildActivity(Confirmation_selected_foods.class, nextStarted()).setup().get();
    }

    private String text(int id) {
        return shown(cart.findViewById(id));
    }

    private void tap(int row, int button) {
        RecyclerView rows = cart.findViewById(R.id.RV_confirme_food);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        // Idles the main looper after each tap so posted updates to the rows and totals run before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count(int row) {
        RecyclerView rows = cart.findViewById(R.id.RV_confirme_food);
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.confrimed_food_number)).getText().toString();
    }

    @Test
    public void rowsCountsAndTotals() throws Exception {
        cartOf("زرشک پلو با مرغ", 1, "قورمه سبزی", 2);
        assertEquals(" سبد خرید - رستوران سنتی نارنج", text(R.id.resturan_name));
        // 2 × 85000 + 95000 less its 10 %; restaurant discount 10 %, tax 9 %, packaging 3 × 3000
        assertEquals("255,500 تومان ", text(R.id.txt_foods_total_cost));
        assertEquals("25,550 تومان ", text(R.id.txt_discount_cost));
        assertEquals("22,995 تومان ", text(R.id.txt_tax_cost));
        assertEquals("9,000 تومان ", text(R.id.txt_foods_packaging_cost));
        // The total is the food sum less the discount, plus tax on the full food sum, plus
        // packaging: 255,500 − 25,550 + 22,995 + 9,000 = 261,945.
        assertEquals("261,945 تومان ", text(R.id.txt_total_cost));

        tap(0, R.id.btn_confriem_add);
        assertEquals("2", count(0));
        // A second discounted plate makes the food sum 341,000, so 341,000 − 34,100 + 30,690 + 4 ×
        // 3,000 = 349,590.
        assertEquals("349,590 تومان ", text(R.id.txt_total_cost));

        tap(0, R.id.btn_confirme_minus);
        tap(0, R.id.btn_confirme_minus);
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.RV_confirme_food)).getAdapter().getItemCount());
        // Row 0 held the discounted food with id 102; two minus taps take it from 2 to 0 and
        // remove its row.
        assertEquals(0, Order.getInstance().get_food_number("102"));
        // Only the two plates at 85,000 remain.
        assertEquals("170,000 تومان ", text(R.id.txt_foods_total_cost));
        // the row that takes the discounted food's place shows its own plain price
        View row = ((RecyclerView) cart.findViewById(R.id.RV_confirme_food)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(0, ((TextView) row.findViewById(R.id.txt_confirmed_food_status)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("", ((TextView) row.findViewById(R.id.txt_confirmed_food_discount_cost)).getText().toString());

        tap(0, R.id.btn_confirme_minus);
        tap(0, R.id.btn_confirme_minus);
        // Emptying the cart shows a toast and finishes the screen.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("سبد خرید شما خالی است"));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void offTimeFoodKeepsItsLimit() {
        // Resets the Order singleton and fills it by hand with one food, so the cart opens without
        // a shop or a login.
        Order.getInstance().removeInstance();
        Order.FoodListBean offer = new Order.FoodListBean();
        offer.setOofId(1);
        offer.setID("102");
        offer.setName("زرشک پلو با مرغ");
        offer.setNumber(1);
        offer.setCost(95000);
        offer.setDiscount(30);
        // A limit of 2 lets the count go from 1 to 2, and the second tap is refused with a toast.
        offer.setLimit(2);
        offer.setPackagingCost(3000);
        Order.getInstance().setFood_list(offer);
        Order.getInstance().setOrder_type(1);
        cart = Robolectric.buildActivity(Confirmation_selected_foods.class).setup().get();

        tap(0, R.id.btn_confriem_add);
        tap(0, R.id.btn_confriem_add);
        assertEquals("2", count(0));
        assertEquals(2, Order.getInstance().get_food_number("102"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تعداد غذای قابل انتخاب برای این سفارش از جانب رستوران محدود شده است"));
    }

    @Test
    public void orderNoteInItsBottomSheet() throws Exception {
        cartOf("قورمه سبزی", 1);
        cart.findViewById(R.id.txt_extra_description).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_description)).setText("بدون پیاز، لطفا زنگ نزنید");
        sheet.findViewById(R.id.btn_add_description).performClick();
        assertEquals("بدون پیاز، لطفا زنگ نزنید", Order.getInstance().get_ExtraDescription());
        // The note shown on screen is shortened and ends with "... ", while the order keeps the
        // full text.
        assertEquals("بدون پیاز، لطفا ... ", text(R.id.txt_extra_description));
    }

    @Test
    public void confirmRefusesBelowTheMinimum() throws Exception {
        cartOf("سالاد شیرازی", 1);
        cart.findViewById(R.id.btn_confirme).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("مبلغ سفارش شما از حداقل مبلغ سفارش رستوران کمتر است"));
        // Below the restaurant's minimum, nothing is started.
        assertNull(nextStarted());
    }

    @Test
    public void confirmGoesToAddressesWithoutAnAddress() throws Exception {
        cartOf("قورمه سبزی", 1);
        // Without a saved address, the button label points to choosing an address.
        assertEquals("ادامه سفارش - انتخاب آدرس  ", text(R.id.btn_confirme));
        cart.findViewById(R.id.btn_confirme).performClick();
        assertEquals(Confirmation_Address2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmGoesToCheckoutWithTheSelectedAddress() throws Exception {
        cartOf("قورمه سبزی", 1);
        addAddress(PHONE);
        // The cart is rebuilt after the address is added, so it opens with that address, and its
        // confirm goes straight to checkout as a delivery.
        cart = Robolectric.buildActivity(Confirmation_selected_foods.class).setup().get();
        cart.findViewById(R.id.btn_confirme).performClick();
        assertEquals(final_order_page.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("خیابان معلم، پلاک ۱۲", Order.getInstance().getAddress());
        assertEquals("1", Order.getInstance().get_Send_order());
    }
}
