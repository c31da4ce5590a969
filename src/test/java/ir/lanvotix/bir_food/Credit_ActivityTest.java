/*
 * Tests Credit_Activity, which shows the user's balance from the server, refreshes it on request,
 * opens the top-up dialog and links to Update_user_detail. open() logs in, sets a balance of
 * 25,000 on the test server and waits until the page shows it, so each test starts from a loaded
 * balance.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Credit_ActivityTest extends JobTest {

    private static final String PHONE = "09121112233";

    private Credit_Activity open() throws Exception {
        loginUser(PHONE);
        server.setCredit(PHONE, 25000);
        Credit_Activity page = Robolectric.buildActivity(Credit_Activity.class).setup().get();
        idleUntil(() -> credit(page).equals("25000 تومان "));
        return page;
    }

    private String credit(Credit_Activity page) {
        return ((TextView) page.findViewById(R.id.user_credit)).getText().toString();
    }

    @Test
    public void showsBalanceAndRefreshKeepsItUntilTheNewOneArrives() throws Exception {
        Credit_Activity page = open();
        server.setCredit(PHONE, 40000);
        clickText(page, "بروزرسانی");
        // Right after the refresh tap the old balance is still shown; the new one appears only
        // once the reply is handled.
        assertEquals("25000 تومان ", credit(page));
        idleUntil(() -> credit(page).equals("40000 تومان "));
    }

    @Test
    public void topUpRefusesBelowThousandAndOpensTheCreditPage() throws Exception {
        Credit_Activity page = open();
        clickText(page, "افزایش اعتبار");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.value_credit);
        amount.setText("500");
        dialog.findViewById(R.id.btn_credit_add).performClick();
        assertEquals("حداقل مقدار افزایش اعتبار هزار تومان می باشد ، لطفا مبلغ بیشتری را انتخاب کنید .", ShadowToast.getTextOfLatestToast());
        amount.setText("20000");
        // The typed amount is reformatted with a separator, while the URL still carries the bare
        // 20000.
        assertEquals("20,000", amount.getText().toString());
        dialog.findViewById(R.id.btn_credit_add).performClick();
        Intent browse = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Base_values.URL_Cerdit + PHONE + "/20000", browse.getDataString());
        // A successful top-up closes the dialog as it opens the payment page.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensUpdateUserDetail() throws Exception {
        // The button with this label opens Update_user_detail.
        clickText(open(), "معرفی به دوستان");
        assertEquals(Update_user_detail.class.getName(), nextStarted().getComponent().getClassName());
    }
}
