/*
 * Tests the User_detail profile screen for a user who is signed up and logged in before each test.
 * open() builds the screen and waits until the credit text loaded from the server ends with the
 * currency suffix. Tests then check the name and credit display, the credit refresh button,
 * editing the name in Update_user_detail and seeing it after returning, and the share intent that
 * carries the user's own number.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class User_detailTest extends JobTest {
    static final String PHONE = "09351112233";

    @Before
    public void loggedIn() throws Exception {
        // Sign-up and login use the same password so that logIn succeeds for the new account.
        signUp(PHONE, "مریم", "کریمی", "secret");
        logIn(PHONE, "secret");
    }

    private ActivityController<User_detail> open() throws InterruptedException {
        ActivityController<User_detail> controller = Robolectric.buildActivity(User_detail.class, new Intent(app, User_detail.class)).setup();
        // Credit is fetched asynchronously; waiting for the trailing "تومان " means the server
        // reply has been bound before a test reads the screen.
        idleUntil(() -> text(controller.get(), R.id.txt_credit).endsWith("تومان "));
        return controller;
    }

    private String text(User_detail screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameAndCreditAndReloadsTheCredit() throws Exception {
        server.setCredit(PHONE, 15000);
        User_detail screen = open().get();
        assertEquals("مریم کریمی", text(screen, R.id.txt_user_name_family));
        // Both credit labels end with a space after the currency word, and the second adds a
        // prefix to the same value.
        assertEquals("15000 تومان ", text(screen, R.id.txt_credit));
        assertEquals("اعتبار نیمرو : 15000 تومان ", text(screen, R.id.txt_user_credit));

        server.setCredit(PHONE, 22000);
        // The refresh button fetches the credit again, so the changed server value 22000 replaces
        // 15000 on screen.
        clickText(screen, "بروزرسانی اعتبار");
        idleUntil(() -> text(screen, R.id.txt_credit).equals("22000 تومان "));
    }

    @Test
    public void updatedNameAndFamilyShowOnReturn() throws Exception {
        ActivityController<User_detail> controller = open();
        User_detail screen = controller.get();
        clickText(screen, "ویرایش مشخصات");
        Intent next = nextStarted();
        assertEquals(Update_user_detail.class.getName(), next.getComponent().getClassName());
        // The profile screen is paused while the editor is open and resumed afterwards; the name
        // is shown again on resume, and the last assertion checks exactly that.
        controller.pause();

        Update_user_detail update = Robolectric.buildActivity(Update_user_detail.class, next).setup().get();
        EditText name = update.findViewById(R.id.user_update_name);
        assertEquals("مریم", name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast and nothing is sent to the server.
        clickText(update, "ذخیره");
        assertEquals("لطفا همه فیلد ها را کامل نمایید ", ShadowToast.getTextOfLatestToast());
        name.setText("زهرا");
        ((EditText) update.findViewById(R.id.user_update_family)).setText("نوری");
        clickText(update, "ذخیره");
        // The editor finishes only after its save completes, so the server record is read after
        // this wait.
        idleUntil(update::isFinishing);
        assertEquals("نوری", server.user(PHONE).get("family").getAsString());

        controller.resume();
        assertEquals("زهرا نوری", text(screen, R.id.txt_user_name_family));
    }

    @Test
    public void introducingToFriendsSharesTheOwnNumber() throws Exception {
        User_detail screen = open().get();
        clickText(screen, "معرفی به دوستان");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text embeds the user's own phone number between "( " and " )".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("( " + PHONE + " )"));
    }
}
