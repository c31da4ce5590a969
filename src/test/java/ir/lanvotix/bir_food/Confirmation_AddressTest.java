/*
 * Tests Confirmation_Address, which lists the user's saved address texts from the server, edits
 * and deletes them through row buttons, and adds one through a dialog. It also sets the Order's
 * address and delivery type from the chosen row. open() seeds the server's list with a JSON array
 * of strings and waits for the rows to lay out. The row helpers read the RecyclerView's laid-out
 * children, so their indexes are positions on screen, not in the data.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Confirmation_AddressTest extends JobTest {

    private static final String PHONE = "09121112233";

    private Confirmation_Address open(String addresses, int rows) throws Exception {
        loginUser(PHONE);
        // The addresses argument is a JSON array of strings, stored on the server as the user's
        // whole list.
        post("action", "MobileUpdateAddress", "addresses", addresses, "number", PHONE, "token", "device-1");
        Confirmation_Address page = Robolectric.buildActivity(Confirmation_Address.class).setup().get();
        RecyclerView list = page.findViewById(R.id.RV_address);
        // With zero rows there is nothing to wait for, because an empty list already has no
        // children.
        if (rows > 0) {
            idleUntil(() -> list.getChildCount() == rows);
        }
        return page;
    }

    private View row(Confirmation_Address page, int i) {
        // getChildAt returns null past the last laid-out child, which the tests use to check that
        // a row is gone.
        return ((RecyclerView) page.findViewById(R.id.RV_address)).getChildAt(i);
    }

    private String text(Confirmation_Address page, int i) {
        return ((TextView) row(page, i).findViewById(R.id.txt_user_address)).getText().toString();
    }

    private void submit(String address) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_address_input_address)).setText(address);
        dialog.findViewById(R.id.btn_alert_address_).performClick();
    }

    private JsonArray saved() {
        // The server keeps the address texts under "texts" on the user record.
        return server.user(PHONE).getAsJsonArray("texts");
    }

    @Test
    public void showsSavedAddressesThenEditsAndRemovesThem() throws Exception {
        Confirmation_Address page = open("[\"خیابان امام ۱۲\",\"بلوار پاسداران ۳\"]", 2);
        assertEquals("بلوار پاسداران ۳", text(page, 1));
        row(page, 0).findViewById(R.id.edit_address).performClick();
        submit("خیابان معلم ۵");
        idleUntil(() -> ShadowToast.showedToast("با موفقیت ویرایش شد  ") && text(page, 0).equals("خیابان معلم ۵"));
        assertEquals("خیابان معلم ۵", saved().get(0).getAsString());
        row(page, 1).findViewById(R.id.delete_address).performClick();
        // Deleting row 1 leaves only the edited first address, both on the server and on screen.
        idleUntil(() -> saved().size() == 1 && row(page, 1) == null);
        assertEquals("خیابان معلم ۵", saved().get(0).getAsString());
    }

    @Test
    public void addsAnAddressChoosesItAndGoesOnToCheckout() throws Exception {
        Confirmation_Address page = open("[]", 0);
        page.findViewById(R.id.fab_import_address).performClick();
        submit("میدان آزادی ۷");
        idleUntil(() -> saved().size() == 1 && row(page, 0) != null);
        assertEquals("میدان آزادی ۷", text(page, 0));
        clickText(page, "تایید آدرس");
        assertEquals("لطفا یکی از آدرس ها را برای تحویل گرفتن سفارش انتخاب کنید ", ShadowToast.getTextOfLatestToast());
        row(page, 0).performClick();
        assertEquals("میدان آزادی ۷", Order.getInstance().getAddress());
        // Choosing a row sets delivery to the customer's address, stored as "1".
        assertEquals("1", Order.getInstance().get_Send_order());
        clickText(page, "تایید آدرس");
        assertEquals(final_order_page.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRowDeletedBeforeTheReplyLeavesTheNextOneChoosable() throws Exception {
        Confirmation_Address page = open("[\"خیابان امام ۱۲\",\"بلوار پاسداران ۳\"]", 2);
        RecyclerView list = page.findViewById(R.id.RV_address);
        row(page, 0).findViewById(R.id.delete_address).performClick();
        // Idles the main looper once without waiting for the saved list to shrink, then clicks the
        // last laid-out row. The choice must still be the second address, not a stale position.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("بلوار پاسداران ۳", Order.getInstance().getAddress());
    }

    @Test
    public void uncheckingOneWayTurnsTheOrderToTheOther() throws Exception {
        Confirmation_Address page = open("[\"خیابان امام ۱۲\"]", 1);
        row(page, 0).performClick();
        // Tapping the checked delivery box switches the order to pickup ("0"), and tapping the
        // pickup box switches it back.
        page.findViewById(R.id.delivery_on_coustomer_location).performClick();
        clickText(page, "تایید آدرس");
        assertEquals("0", Order.getInstance().get_Send_order());
        page.findViewById(R.id.delivery_on_resturan_location).performClick();
        clickText(page, "تایید آدرس");
        assertEquals("1", Order.getInstance().get_Send_order());
    }

    @Test
    public void aReusedRowShowsTheChoiceOfItsOwnAddress() throws Exception {
        // Thirty addresses, numbered 0 to 29, are more than fit on screen, so scrolling forces
        // rows to be recycled.
        StringBuilder many = new StringBuilder("[\"خیابان 0\"");
        for (int k = 1; k < 30; k++) {
            many.append(",\"خیابان ").append(k).append('"');
        }
        Confirmation_Address page = open(many + "]", 0);
        RecyclerView list = page.findViewById(R.id.RV_address);
        idleUntil(() -> list.getChildCount() > 0);
        row(page, 0).performClick();
        for (int k = 0; k < 30; k++) {
            // Scrolls down thirty row heights, which takes the chosen first row off screen so its
            // view is reused for other addresses.
            list.scrollBy(0, row(page, 0).getHeight());
        }
        Drawable.ConstantState chosen = page.getDrawable(R.drawable.border2).getConstantState();
        for (int k = 0; k < list.getChildCount(); k++) {
            // No visible row may carry the border2 background that marks the chosen address; the
            // row's text serves as the failure message.
            assertNotEquals(text(page, k), chosen, row(page, k).findViewById(R.id.card_view).getBackground().getConstantState());
        }
    }
}
