/*
 * Tests final_order_page, the checkout screen. checkout() logs in a user with an address, opens a
 * restaurant menu, picks the given foods, confirms the cart and builds the page from the intent
 * that confirmation starts. The controller is kept so tests can recreate, pause or resume the
 * page. Tests check the invoice arithmetic, delivery versus pickup, discount codes and the three
 * payment methods, and compare what the page shows with the orders and credit the test server
 * records.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class final_order_pageTest extends JobTest {
    private static final String PHONE = "09121111111";
    private ActivityController<final_order_page> controller;
    private final_order_page page;

    /** Logged in with an address, the foods (name, count, ...) of the restaurant in the cart, confirmed to checkout. */
    private void checkout(int shop, Object... foods) throws Exception {
        loginUser(PHONE);
        addAddress(PHONE);
        Foodactivity menu = openShop(shop);
        for (int k = 0; k < foods.length; k += 2) {
            pick(menu, (String) foods[k], (Integer) foods[k + 1]);
        }
        // Confirmation_selected_foods reads the cart built above, and its confirm button starts
        // the checkout page.
        Robolectric.buildActivity(Confirmation_selected_foods.class).setup().get().findViewById(R.id.btn_confirme).performClick();
        controller = Robolectric.buildActivity(final_order_page.class, nextStarted()).setup();
        page = controller.get();
    }

    private String total() {
        return shown(page.findViewById(R.id.txt_final_total_order));
    }

    private void applyCode(String code) throws Exception {
        page.findViewById(R.id.btn_offCode).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_offcode)).setText(code);
        // The toast record is cleared first so the wait below ends on the toast that answers this
        // code.
        ShadowToast.reset();
        sheet.findViewById(R.id.btn_applay_offcode).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
    }

    /** The summary dialog's texts (shop, foods, address, payment); then places the order. */
    private String[] placeOrder() throws Exception {
        // Calls the click handler directly with a null view; it opens the summary dialog the next
        // lines read.
        page.btn_final_order_click(null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String[] summary = {text(dialog, R.id.alert_shop), text(dialog, R.id.alert_list), text(dialog, R.id.alert_address), text(dialog, R.id.alert_payment)};
        ShadowToast.reset();
        dialog.findViewById(R.id.insert_order).performClick();
        return summary;
    }

    private Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        // The lambda stores the intent it found, so it is still available once the wait has ended.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void invoiceDeliveryOrPickupAndCredit() throws Exception {
        checkout(1, "قورمه سبزی", 1);
        server.setCredit(PHONE, 25000);
        // The credit was set after the page was built, so the page is recreated to load it again.
        controller.recreate();
        page = controller.get();
        View screen = page.getWindow().getDecorView();
        // 85000 + delivery 5000 + tax 9 % + packaging 3000 - restaurant discount 10 %
        assertEquals("85,000تومان", shown(page.findViewById(R.id.txt_order_total_cost)));
        assertEquals("5,000تومان", shown(page.findViewById(R.id.txt_delivery_cost)));
        assertEquals("7,650تومان", shown(page.findViewById(R.id.txt_tax_cost)));
        assertEquals("8,500تومان", shown(page.findViewById(R.id.txt_discount_resturant_cost)));
        assertEquals("3,000تومان", shown(page.findViewById(R.id.txt_packaging_cost)));
        // 85000 + 5000 + 7650 (9 %) + 3000 − 8500 (10 %) = 92150.
        assertEquals("92,150تومان", total());
        // In-place payment is hidden while delivery by courier is selected; it only appears with
        // pickup.
        assertEquals(View.GONE, page.findViewById(R.id.inplace).getVisibility());
        idleUntil(() -> text(screen, R.id.credit).equals("اعتبار نیمرو ( 25000 تومان )"));

        // Pickup removes the 5000 delivery cost, 92150 − 5000 = 87150, and hides the delivery
        // section.
        page.findViewById(R.id.delivery_getOrder).performClick();
        assertEquals("0تومان", shown(page.findViewById(R.id.txt_delivery_cost)));
        assertEquals("87,150تومان", total());
        assertEquals(View.GONE, page.findViewById(R.id.rltv_send_order).getVisibility());

        page.findViewById(R.id.view_factor).performClick();
        View invoice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The invoice dialog puts a space before the currency and after it, unlike the page
        // fields.
        assertEquals("87,150 تومان ", text(invoice, R.id.txt_final_total_order));
        assertEquals("7,650 تومان ", text(invoice, R.id.txt_tax_cost));
        assertEquals("8,500 تومان ", text(invoice, R.id.txt_discount_resturant_cost));
    }

    @Test
    public void percentCodeLowersTheTotal() throws Exception {
        checkout(1, "قورمه سبزی", 1);
        // A 10 % code takes 8500 off 85000 of food: 92150 − 8500 = 83650, and the code button is
        // hidden afterwards.
        applyCode("OFF10");
        assertEquals("کد تخفیف اعمال شد", ShadowToast.getTextOfLatestToast());
        assertEquals("8,500تومان", text(page.getWindow().getDecorView(), R.id.txt_discount_cost));
        assertEquals("83,650تومان", total());
        assertEquals(View.GONE, page.findViewById(R.id.btn_offCode).getVisibility());
    }

    @Test
    public void amountCodeLowersTheTotal() throws Exception {
        checkout(1, "قورمه سبزی", 1);
        // A fixed 5000 code gives 92150 − 5000 = 87150.
        applyCode("HADIYE5000");
        assertEquals("5,000تومان", text(page.getWindow().getDecorView(), R.id.txt_discount_cost));
        assertEquals("87,150تومان", total());
        // A new visit shows no code and is charged as shown.
        controller.recreate();
        page = controller.get();
        assertEquals("92,150تومان", total());
        placeOrder();
        awaitStarted();
        // The server charges 92150, so the code from the earlier visit was not carried into the
        // order.
        assertEquals(92150, server.orders(PHONE).get(0).get("total").getAsInt());
    }

    @Test
    public void unknownCodeOrOneUnderItsMinimumGetsTheServersMessage() throws Exception {
        checkout(1, "قورمه سبزی", 1);
        applyCode("NOCODE");
        assertEquals("کد تخفیف وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        assertEquals("92,150تومان", total());

        // This code is accepted with a minimum-order note, but placing the order under 150000 is
        // refused by the server and no order is stored.
        applyCode("NARENJ20");
        assertEquals("کد تخفیف برای سفارش های بالای 150000 تومان اعمال شد", ShadowToast.getTextOfLatestToast());
        placeOrder();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("این کد تخفیف برای سفارش های بالای 150000 تومان است", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders(PHONE).isEmpty());
    }

    @Test
    public void onlinePaymentOpensThePaymentPageForTheOrderAsShown() throws Exception {
        checkout(1, "قورمه سبزی", 1, "زرشک پلو با مرغ", 1);
        // 180000 + 5000 + tax 16200 + packaging 6000 - 18000 passes the free-delivery 150000: less 5000, less the food's own 9500
        assertEquals("174,700تومان", total());
        String[] summary = placeOrder();
        assertEquals("رستوران سنتی نارنج", summary[0]);
        // Every food entry, the last one included, is followed by " , ".
        assertEquals(" 1 عدد قورمه سبزی , 1 عدد زرشک پلو با مرغ , ", summary[1]);
        assertEquals("ارسال توسط پیک(خیابان معلم، پلاک ۱۲)", summary[2]);
        assertEquals("پرداخت آنلاین", summary[3]);

        // Online payment opens a browser at URL_Payment with the order id appended, and the order
        // is stored with the shown total and payed false.
        Intent browser = awaitStarted();
        JsonObject order = server.orders(PHONE).get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Base_values.URL_Payment + order.get("id").getAsInt(), browser.getDataString());
        assertEquals(174700, order.get("total").getAsInt());
        assertFalse(order.get("payed").getAsBoolean());

        // Coming back to the page after the browser sends the user on to SplashActivity.
        controller.pause().resume();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void creditPaymentIsRefusedWhenShort() throws Exception {
        checkout(1, "قورمه سبزی", 1);
        server.setCredit(PHONE, 90000);
        // Tapping the credit view selects credit payment, and the summary shows its label.
        page.findViewById(R.id.credit).performClick();
        assertEquals("پرداخت از اعتبار نیمرو", placeOrder()[3]);
        // 90000 is below the 92150 total, so the server refuses and no order is stored; with
        // 100000 the order goes through and 7850 credit is left.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("اعتبار شما برای پرداخت این سفارش کافی نیست", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders(PHONE).isEmpty());

        server.setCredit(PHONE, 100000);
        placeOrder();
        assertEquals(SplashActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(100000 - 92150, server.user(PHONE).get("credit").getAsInt());
    }

    @Test
    public void inPlacePaymentPlacesTheOrder() throws Exception {
        checkout(2, "چلوکباب کوبیده", 1);
        // Pickup is chosen first because the in-place option only shows then; 120000 + 10800 (9 %)
        // + 4000 = 134800.
        page.findViewById(R.id.delivery_getOrder).performClick();
        page.findViewById(R.id.inplace).performClick();
        // 120000 + tax 10800 + packaging 4000; no restaurant discount
        assertEquals("134,800تومان", total());
        // the body that add_order sends names the shop and its tax
        JsonObject sent = new Gson().toJsonTree(Order.getInstance()).getAsJsonObject();
        assertEquals(2, sent.get("restaurant_id").getAsInt());
        assertEquals(9, sent.get("tax_percent").getAsInt());
        String[] summary = placeOrder();
        assertEquals("دریافت توسط مشتری(خودم میرم میگیرم)", summary[2]);
        assertEquals("پرداخت درمحل(کارتخوان یا پول نقد)", summary[3]);
        assertEquals(SplashActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("سفارش شما ثبت شد", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.orders(PHONE).get(0);
        assertEquals(134800, order.get("total").getAsInt());
        // In-place payment is stored on the server as paymethod 1.
        assertEquals(1, order.get("paymethod").getAsInt());
    }
}
