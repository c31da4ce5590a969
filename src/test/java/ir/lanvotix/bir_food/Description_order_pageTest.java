/*
 * Drives the order-description screen for a logged-in user. A discount code is entered by pressing
 * Enter, and the server's verdict is checked three ways: the toast, the field's border drawable
 * and the Order singleton. The note and accepted code are then carried on to the address screen
 * through the continue button.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Description_order_pageTest extends JobTest {

    /**
     * Enters value as a user would, by setting the text and pressing Enter on the field. It then
     * runs the main looper until the toast with exactly message has shown, and idleUntil throws
     * after 10 s if it never does.
     */
    private void checkCode(EditText code, String value, String message) throws Exception {
        code.setText(value);
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> ShadowToast.showedToast(message));
    }

    /**
     * Returns the resource id the field's background was created from, so a test can tell
     * border_red from border_green without comparing pixels.
     */
    private int border(EditText code) {
        return shadowOf(code.getBackground()).getCreatedFromResId();
    }

    @Test
    public void takesNoteAndOffCodeThenGoesOnToAddress() throws Exception {
        loginUser("09121112233");
        Description_order_page page = Robolectric.buildActivity(Description_order_page.class).setup().get();
        EditText code = page.findViewById(R.id.input_discount);
        checkCode(code, "NOPE", "کد تخفیف وارد شده معتبر نیست");
        assertEquals(R.drawable.border_red, border(code));
        // A rejected code leaves the order's discount at zero, so the accepted code that follows
        // starts from a clean order.
        assertEquals(0, Order.getInstance().getDiscount_percent());
        checkCode(code, "NARENJ20", "کد تخفیف برای سفارش های بالای 150000 تومان اعمال شد");
        assertEquals(R.drawable.border_green, border(code));
        assertEquals(20, Order.getInstance().getDiscount_percent());
        assertEquals("NARENJ20", Order.getInstance().getOffCode().getCode());
        ((EditText) page.findViewById(R.id.input_description)).setText("بدون پیاز");
        // The continue button has no id, so clickText finds it by its exact visible text.
        clickText(page, "ادامه");
        assertEquals("بدون پیاز", Order.getInstance().get_ExtraDescription());
        assertEquals("NARENJ20", Order.getInstance().getDiscount());
        assertEquals(Confirmation_Address2.class.getName(), nextStarted().getComponent().getClassName());
    }
}
