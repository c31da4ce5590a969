/*
 * Exercises UserAdresses, the address screen that HomePage opens for a result from its
 * Customer_addres view. openAddresses() keeps both the HomePage and the request intent in fields
 * so a test can hand the page's result back to HomePage. deviceAt() grants location permissions
 * and pushes a GPS location through the shadow LocationManager, which the page uses to pick the
 * city for a new address. Tests cover choosing, adding, editing and deleting addresses for a
 * logged-in user, setting a map location as a guest, and the settings prompt after location
 * permission is refused. server.addresses() is the server-side record the on-screen list is
 * compared with.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.lanvotix.bir_food.classes.CityList;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserAdressesTest extends JobTest {
    /**
     * Phone number the logged-in tests sign in with; id() looks up this user's addresses.
     */
    private static final String PHONE = "09121112233";
    private HomePage home;
    /**
     * Kept so that receiveResult can pair the page's result with the request HomePage made.
     */
    private Intent request;

    private UserAdresses openAddresses() throws Exception {
        home = openHome();
        home.findViewById(R.id.Customer_addres).performClick();
        // The address page is started for a result, so the intent is read from the shadow of the
        // home activity rather than from the application.
        request = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserAdresses.class, request).setup().get();
    }

    private void deviceAt(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The location goes to the listeners registered with the shadow manager; one test later
        // checks that those listeners have all been removed.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private RecyclerView list(UserAdresses page) {
        return page.findViewById(R.id.RCV_userAddress);
    }

    private String row(UserAdresses page, int k) {
        // Row text is the city name, a dash and the address text, as the assertions below show.
        return ((TextView) list(page).getChildAt(k).findViewById(R.id.txt_user_address)).getText().toString();
    }

    private int id(int k) {
        // Ids come back in the order the addresses were saved, so index k matches row k on the
        // page.
        return server.addresses(PHONE).get(k).get("id").getAsInt();
    }

    private String selected() {
        // The empty default tells "never selected" apart from the "0" the page writes when the
        // last address is deleted.
        return prefs.getString(key(R.string.u_selected_address_id), "");
    }

    @Test
    public void choosingAnAddressReturnsHomeWhichReloadsForIt() throws Exception {
        loginUser(PHONE, "خیابان معلم", "خیابان طالقانی");
        UserAdresses page = openAddresses();
        assertEquals("بیرجند - خیابان طالقانی", row(page, 1));
        // Tapping row 1 stores that address's id as selected, sets RESULT_OK and finishes the
        // page.
        list(page).getChildAt(1).performClick();
        assertTrue(page.isFinishing());
        assertEquals(String.valueOf(id(1)), selected());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result is delivered to HomePage by hand, because the two activities were built
        // separately; HomePage then reloads and shows the chosen street.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        TextView address = home.findViewById(R.id.Customer_addres);
        idleUntil(() -> address.getText().toString().equals("خیابان طالقانی"));
    }

    @Test
    public void aLoggedInUserAddsAnAddressOnTheMapOnlyAfterTappingIt() throws Exception {
        // The location is set before the page opens so its city lookup resolves to the city with
        // code "2", which the dialog's spinner shows as "مشهد".
        deviceAt(36.297, 59.6062);
        loginUser(PHONE, "خیابان معلم");
        UserAdresses page = openAddresses();
        // city_code is filled asynchronously from the device location; the dialog is opened only
        // afterwards so its spinner preselects that city.
        idleUntil(() -> page.city_code.equals("2"));
        page.findViewById(R.id.panel_new_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("مشهد", ((Spinner) dialog.findViewById(R.id.spinner_city)).getSelectedItem().toString());
        assertEquals(PHONE, ((EditText) dialog.findViewById(R.id.address_phone)).getText().toString());
        ((EditText) dialog.findViewById(R.id.address_text)).setText("بلوار وکیل آباد");

        // footer is the dialog's save action; without a point picked on the map it is refused with
        // this toast and nothing is saved.
        dialog.findViewById(R.id.footer).performClick();
        assertEquals("لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", ShadowToast.getTextOfLatestToast());

        // After a map tap the save goes through: the dialog closes, location updates stop and the
        // server holds a second address in city 2, which becomes the selected one.
        dialog.findViewById(R.id.map_view).performClick();
        dialog.findViewById(R.id.footer).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        List<JsonObject> saved = server.addresses(PHONE);
        assertEquals(2, saved.size());
        assertEquals("بلوار وکیل آباد", saved.get(1).get("address").getAsString());
        assertEquals(2, saved.get(1).getAsJsonObject("city").get("id").getAsInt());
        assertEquals(String.valueOf(id(1)), selected());
        idleUntil(() -> list(page).getChildCount() == 2);
        assertEquals("مشهد - بلوار وکیل آباد", row(page, 1));

        page.findViewById(R.id.panel_new_address).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        ((EditText) next.findViewById(R.id.address_text)).setText("بلوار سجاد");
        // The toast record is reset so the check reads the toast from this attempt, not the one
        // shown by the first dialog.
        ShadowToast.reset();
        next.findViewById(R.id.footer).performClick();
        assertEquals("لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", ShadowToast.getTextOfLatestToast());
        // After an address was added, leaving with back puts change_address_position = true in the
        // result intent.
        page.onBackPressed();
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("change_address_position", false));
    }

    @Test
    public void editingAnAddressSavesItOnTheServerAndInTheList() throws Exception {
        loginUser(PHONE, "خیابان معلم");
        UserAdresses page = openAddresses();
        // edit_address on row 0 opens the dialog prefilled with the stored address text.
        list(page).getChildAt(0).findViewById(R.id.edit_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("خیابان معلم", ((EditText) dialog.findViewById(R.id.address_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.address_text)).setText("خیابان معلم، پلاک ۵");
        ((EditText) dialog.findViewById(R.id.address_phone)).setText("09150000000");
        dialog.findViewById(R.id.footer).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("خیابان معلم، پلاک ۵", server.addresses(PHONE).get(0).get("address").getAsString());
        assertEquals("09150000000", server.addresses(PHONE).get(0).get("phone").getAsString());
        // The row text is refreshed only after the server call returns, so it is awaited.
        idleUntil(() -> row(page, 0).equals("بیرجند - خیابان معلم، پلاک ۵"));
    }

    @Test
    public void editingWithoutACityListKeepsTheAddressCity() throws Exception {
        loginUser(PHONE, "خیابان معلم");
        UserAdresses page = openAddresses();
        // With the CityList singleton removed the dialog has no city choices, and saving must keep
        // the address's existing city id 1.
        CityList.getInstance().removeInstance();
        list(page).getChildAt(0).findViewById(R.id.edit_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.address_text)).setText("خیابان معلم، پلاک ۵");
        dialog.findViewById(R.id.footer).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals(1, server.addresses(PHONE).get(0).getAsJsonObject("city").get("id").getAsInt());
        idleUntil(() -> row(page, 0).equals("بیرجند - خیابان معلم، پلاک ۵"));
    }

    @Test
    public void deletingTheSelectedAddressMovesTheSelection() throws Exception {
        // Three addresses with the middle one selected. Deleting it moves the selection to a;
        // deleting a, now first, moves it to c; deleting c leaves none, writes "0" and empties the
        // server list.
        loginUser(PHONE, "الف", "ب", "ج");
        int a = id(0), c = id(2);
        prefs.edit().putString(key(R.string.u_selected_address_id), String.valueOf(id(1))).commit();
        UserAdresses page = openAddresses();

        list(page).getChildAt(1).findViewById(R.id.delete_address).performClick();
        idleUntil(() -> list(page).getChildCount() == 2);
        assertEquals(String.valueOf(a), selected());

        list(page).getChildAt(0).findViewById(R.id.delete_address).performClick();
        idleUntil(() -> list(page).getChildCount() == 1);
        assertEquals(String.valueOf(c), selected());

        list(page).getChildAt(0).findViewById(R.id.delete_address).performClick();
        idleUntil(() -> list(page).getChildCount() == 0);
        assertEquals("0", selected());
        assertEquals(0, server.addresses(PHONE).size());
        page.onBackPressed();
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("change_address_position", false));
    }

    @Test
    public void aGuestSetsHisLocationOnTheMap() throws Exception {
        // A guest: no login, only stored coordinates, while the device reports 32.87, 59.21.
        deviceAt(32.87, 59.21);
        prefs.edit().putString(key(R.string.u_lat), "32.8502").putString(key(R.string.u_lng), "59.223669").commit();
        UserAdresses page = openAddresses();
        // For a guest the button reads as changing the address instead of adding a new one.
        assertEquals("تغییر آدرس", ((TextView) page.findViewById(R.id.txt_new_address)).getText().toString());
        page.findViewById(R.id.panel_new_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.map_view).performClick();
        dialog.findViewById(R.id.footer).performClick();
        // A guest's save closes the dialog at once, with no server call to wait for.
        assertFalse(dialog.isShowing());
        // The stored coordinates become the map point, which equals the device location here, and
        // the selected city id becomes "1"; the list then shows one row for that map location.
        idleUntil(() -> prefs.getString(key(R.string.u_lat), "").equals("32.87"));
        assertEquals("59.21", prefs.getString(key(R.string.u_lng), ""));
        assertEquals("1", prefs.getString(key(R.string.u_selected_address_city_id), ""));
        idleUntil(() -> list(page).getChildCount() == 1 && row(page, 0).equals("بیرجند - موقعیت انتخاب شده روی نقشه"));
        page.onBackPressed();
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("change_address_position", false));
    }

    @Test
    public void refusedLocationLeadsToTheAppSettings() throws Exception {
        prefs.edit().putString(key(R.string.u_lat), "32.8502").putString(key(R.string.u_lng), "59.223669").commit();
        UserAdresses page = openAddresses();
        // Without granted permissions the page asks for location with request code 101 when it
        // opens; the test answers that request as denied.
        assertEquals(101, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btnDialog_success in the dialog shown after the denial opens this package's app-details
        // settings page.
        View settings = dialog.findViewById(R.id.btnDialog_success);
        settings.performClick();
        Intent next = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
