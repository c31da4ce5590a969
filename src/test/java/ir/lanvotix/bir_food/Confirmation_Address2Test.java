/*
 * Drives the address step the cart opens, Confirmation_Address2, against the test server. It
 * covers choosing a delivery address, switching between delivery and pickup, changing the address
 * from checkout by activity result, and adding an address through the map dialog. Each test starts
 * logged in with one food in the cart. confirm() checks that checkout opens and builds it from the
 * started intent, so the assertions then read the checkout page and the Order singleton.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Confirmation_Address2Test extends JobTest {
    private static final String PHONE = "09121111111";
    private Confirmation_Address2 page;

    /** Logged in, one food of restaurant 1 in the cart, the address screen opened as the cart opens it. */
    private void open(boolean withAddress) throws Exception {
        loginUser(PHONE);
        if (withAddress) {
            addAddress(PHONE);
        }
        pick(openShop(1), "قورمه سبزی", 1);
        page = Robolectric.buildActivity(Confirmation_Address2.class).setup().get();
    }

    private RecyclerView addresses() {
        return page.findViewById(R.id.RV_address);
    }

    /**
     * The address list fills after a server reply, so this waits until both the adapter and the
     * view holder for the row exist before clicking it.
     */
    private void choose(int row) throws Exception {
        idleUntil(() -> addresses().getAdapter() != null && addresses().findViewHolderForAdapterPosition(row) != null);
        addresses().findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private final_order_page confirm() {
        // Calls the confirm handler directly with a null view instead of clicking a button.
        page.adres_confirm(null);
        Intent next = nextStarted();
        assertEquals(final_order_page.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(final_order_page.class, next).setup().get();
    }

    @Test
    public void deliveryNeedsAChosenAddress() throws Exception {
        open(true);
        idleUntil(() -> addresses().getAdapter() != null);
        page.adres_confirm(null);
        // The toast uses a custom layout, so its text is read from the R.id.text view rather than
        // from getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("لطفا یکی از آدرس ها را برای تحویل گرفتن سفارش انتخاب کنید", toast.getText().toString());

        choose(0);
        final_order_page checkout = confirm();
        assertEquals("خیابان معلم، پلاک ۱۲", ((TextView) checkout.findViewById(R.id.txt_send_addess)).getText().toString());
        assertTrue(((CheckBox) checkout.findViewById(R.id.delivery_sendOrder)).isChecked());
        // The order keeps the server's id of the chosen address, not its row position.
        assertEquals(server.addresses(PHONE).get(0).get("id").getAsInt(), Order.getInstance().getAddress_Id());
    }

    @Test
    public void changingTheAddressAtCheckoutReturnsTheChoice() throws Exception {
        open(true);
        // Saves a second address on the server, so that row 1 exists to pick when the list is
        // opened again from checkout.
        post("action", "MobileSetNewUserAddress", "number", PHONE, "token", "device-1", "address", "خیابان جمهوری، پلاک ۳",
                "address_phone", PHONE, "address_lat", "32.87", "address_lng", "59.22", "address_city", "1");
        choose(0);
        final_order_page checkout = confirm();
        checkout.change_address(null);
        // Checkout opens the address screen for a result. Building the page from that same intent
        // puts it in change mode, where the delivery-type panel is hidden.
        Intent change = shadowOf(checkout).getNextStartedActivityForResult().intent;
        page = Robolectric.buildActivity(Confirmation_Address2.class, change).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.pannel_delivery_type).getVisibility());
        choose(1);
        page.adres_confirm(null);
        assertTrue(page.isFinishing());
        // Hands the page's result intent back to checkout, as the system would after the page
        // finishes.
        shadowOf(checkout).receiveResult(change, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("خیابان جمهوری، پلاک ۳", ((TextView) checkout.findViewById(R.id.txt_send_addess)).getText().toString());
        assertEquals(server.addresses(PHONE).get(1).get("id").getAsInt(), Order.getInstance().getAddress_Id());
    }

    @Test
    public void pickupNeedsNoAddress() throws Exception {
        open(false);
        page.findViewById(R.id.delivery_on_resturan_location).performClick();
        final_order_page checkout = confirm();
        assertTrue(((CheckBox) checkout.findViewById(R.id.delivery_getOrder)).isChecked());
        // Pickup is stored as the send-order value "0".
        assertEquals("0", Order.getInstance().get_Send_order());
    }

    @Test
    public void uncheckingOneWayTurnsTheOrderToTheOther() throws Exception {
        open(true);
        choose(0);
        // With an address chosen, tapping the delivery box unchecks it and turns the order to
        // pickup; tapping the pickup box then turns it back.
        page.findViewById(R.id.delivery_on_coustomer_location).performClick();
        assertTrue(((CheckBox) confirm().findViewById(R.id.delivery_getOrder)).isChecked());
        page.findViewById(R.id.delivery_on_resturan_location).performClick();
        assertTrue(((CheckBox) confirm().findViewById(R.id.delivery_sendOrder)).isChecked());
    }

    @Test
    public void newAddressOnTheMap() throws Exception {
        // Grants location permission and fakes a GPS fix, so the map dialog stores a known
        // position, checked below to three decimals.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.8663);
        here.setLongitude(59.2211);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open(false);

        page.findViewById(R.id.fab_import_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.address_text)).setText("بلوار پاسداران، کوچه ۸");
        dialog.findViewById(R.id.map_view).performClick();
        dialog.findViewById(R.id.footer).performClick();
        idleUntil(() -> addresses().getAdapter() != null && addresses().getAdapter().getItemCount() == 1);
        // After the save, no location listener is left registered.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertEquals("بلوار پاسداران، کوچه ۸", server.addresses(PHONE).get(0).get("address").getAsString());
        assertEquals(32.8663, server.addresses(PHONE).get(0).get("lat").getAsDouble(), 0.001);
        assertEquals(1, prefs.getInt(key(R.string.u_addresses_count), 0));
        page.findViewById(R.id.fab_import_address).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        ((EditText) next.findViewById(R.id.address_text)).setText("بلوار سجاد");
        // Cleared so the next assertion sees only a toast raised by this submit.
        ShadowToast.reset();
        // The map in this dialog was never tapped, so the footer refuses to save.
        next.findViewById(R.id.footer).performClick();
        assertEquals("لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", ShadowToast.getTextOfLatestToast());

        choose(0);
        confirm();
        assertEquals("بلوار پاسداران، کوچه ۸", Order.getInstance().getAddress());
    }
}
