/*
 * Tests the credit top-up dialog from each screen that opens it: the menu page, the profile and
 * checkout. Every case presses the same dialog's pay button through pay(), which returns the data
 * of the ACTION_VIEW intent it starts, or null. A valid amount gives Base_values.URL_Cerdit, then
 * the phone, "/" and the plain amount. An amount under one thousand, or no amount, starts nothing
 * and shows MINIMUM.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreditTopUpTest extends JobTest {
    static final String PHONE = "09131234567";
    /**
     * The refusal toast every test expects for an amount under one thousand or no amount.
     */
    static final String MINIMUM = "حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .";

    @Before
    public void loggedIn() throws Exception {
        signUp(PHONE, "نرگس", "صادقی", "secret");
        logIn(PHONE, "secret");
    }

    private Dialog dialog() {
        // Idles first so that a dialog shown through a posted task already exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pickPreset(Dialog dialog, int position) {
        RecyclerView presets = dialog.findViewById(R.id.RV_alert_charge_credit);
        presets.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private EditText amount(Dialog dialog) {
        return dialog.findViewById(R.id.value_credit);
    }

    /** Presses the dialog's pay button: the top-up page's address, or null when nothing opened. */
    private String pay(Dialog dialog) {
        dialog.findViewById(R.id.btn_credit_add).performClick();
        Intent next = nextStarted();
        if (next != null) {
            assertEquals(Intent.ACTION_VIEW, next.getAction());
        }
        return next == null ? null : next.getDataString();
    }

    @Test
    public void menuPageTopsUpAPresetOrATypedAmount() {
        DrawerNavagition menu = Robolectric.buildActivity(DrawerNavagition.class, new Intent(app, DrawerNavagition.class)).setup().get();
        menu.findViewById(R.id.panelUserCredit).performClick();
        Dialog dialog = dialog();
        pickPreset(dialog, 1);
        // Presets and typed amounts are shown with thousands separators, but the URL carries the
        // bare digits.
        assertEquals("10,000", amount(dialog).getText().toString());
        assertEquals(Base_values.URL_Cerdit + PHONE + "/10000", pay(dialog));

        menu.findViewById(R.id.panelUserCredit).performClick();
        dialog = dialog();
        amount(dialog).setText("12000");
        assertEquals("12,000", amount(dialog).getText().toString());
        assertEquals(Base_values.URL_Cerdit + PHONE + "/12000", pay(dialog));
    }

    @Test
    public void menuPageRefusesAnAmountBelowTheMinimumOrNone() {
        DrawerNavagition menu = Robolectric.buildActivity(DrawerNavagition.class, new Intent(app, DrawerNavagition.class)).setup().get();
        menu.findViewById(R.id.panelUserCredit).performClick();
        Dialog dialog = dialog();
        amount(dialog).setText("500");
        assertNull(pay(dialog));
        assertEquals(MINIMUM, ShadowToast.getTextOfLatestToast());

        // An empty field is refused like 500; the toast is reset so the assertion cannot match the
        // earlier refusal.
        amount(dialog).setText("");
        ShadowToast.reset();
        assertNull(pay(dialog));
        assertEquals(MINIMUM, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileTopsUpAPresetAndRefusesNone() throws Exception {
        User_detail profile = Robolectric.buildActivity(User_detail.class, new Intent(app, User_detail.class)).setup().get();
        idleUntil(() -> ((TextView) profile.findViewById(R.id.txt_credit)).length() > 0);
        clickText(profile, "شارژ کیف پول");
        Dialog dialog = dialog();
        // Pressing pay before choosing a preset starts nothing.
        assertNull(pay(dialog));
        assertEquals(MINIMUM, ShadowToast.getTextOfLatestToast());
        pickPreset(dialog, 0);
        assertEquals(Base_values.URL_Cerdit + PHONE + "/5000", pay(dialog));
        // A second entry point on the profile opens the dialog again.
        clickText(profile, "افزایش اعتبار");
        assertTrue(dialog().isShowing());
    }

    @Test
    public void checkoutTopsUpATypedAmount() throws Exception {
        Order.getInstance().removeInstance();
        // Checkout is opened straight from a fresh Order marked "0"; the wait ends once the credit
        // line shows the user's zero balance.
        Order.getInstance().setSend_order("0");
        Activity checkout = Robolectric.buildActivity(final_order_page.class, new Intent(app, final_order_page.class)).setup().get();
        idleUntil(() -> ((TextView) checkout.findViewById(R.id.credit)).getText().toString().equals("اعتبار نیمرو ( 0 تومان )"));
        clickText(checkout, "افزایش اعتبار");
        Dialog dialog = dialog();
        amount(dialog).setText("25000");
        assertEquals(Base_values.URL_Cerdit + PHONE + "/25000", pay(dialog));
    }
}
