package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FoodactivityTest extends JobTest {

    private void goOn(Foodactivity shop) {
        shop.findViewById(R.id.btn_food_confirme).performClick();
    }

    @Test
    public void loggedInWithFoodsOpensTheCart() throws Exception {
        logIn("09121111111");
        Foodactivity shop = openShop(1);
        pick(shop, "قورمه سبزی", 2);
        goOn(shop);
        assertEquals(Confirmation_selected_foods.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, Order.getInstance().get_food_number("101"));
    }

    @Test
    public void closedRestaurantAndEmptyCartSaySo() throws Exception {
        logIn("09121111111");
        Foodactivity closed = openShop(10);
        pick(closed, "حلیم گندم", 1);
        goOn(closed);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("فروشگاه موردنظر در حال حاضر خارج از سرویس"));
        goOn(openShop(1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("شما غذایی انتخاب نکرده اید"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void loggedOutGetsTheLoginDialogAndComesBackAfterLogin() throws Exception {
        register("09121111111");
        Foodactivity shop = openShop(1);
        pick(shop, "قورمه سبزی", 1);
        goOn(shop);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        prefs.edit().putString(key(R.string.u_number), "09121111111").commit();
        Login_get_password login = Robolectric.buildActivity(Login_get_password.class).setup().get();
        ((EditText) login.findViewById(R.id.user_get_password)).setText("1234");
        login.check_user_password(null);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(Foodactivity.class.getName(), next[0].getComponent().getClassName());
    }
}
