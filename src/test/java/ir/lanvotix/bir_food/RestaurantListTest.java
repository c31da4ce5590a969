/*
 * Drives the restaurant-list screen through Robolectric. home() stores a user location in
 * preferences and builds HomePage, a tap on a home tile, category row or banner starts a
 * Resturant_list, and opened() builds that screen from the started intent. Tests then read
 * restaurant names from the list's RecyclerView to check category filtering, sub-category
 * narrowing, search, sorting and opening a restaurant. Every expected name list depends on what
 * the test server returns for the area given by the stored coordinates.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import ir.lanvotix.bir_food.classes.Shop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RestaurantListTest extends JobTest {

    private HomePage home() throws InterruptedException {
        // The coordinates are written with commit() rather than apply(), so they are already
        // stored when HomePage reads them during setup; the restaurants asserted below are the
        // ones the server gives for this point.
        prefs.edit().putString(key(R.string.u_lat), "32.8663").putString(key(R.string.u_lng), "59.2211").commit();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // HomePage loads its data asynchronously; the tests wait until its rs field is set so that
        // taps land on populated tiles and rows.
        idleUntil(() -> home.rs != null);
        return home;
    }

    /** Waits for the screen the tap starts and opens it with that intent. */
    private Resturant_list opened() throws InterruptedException {
        // The tap only records a start request, and peekNextStartedActivity leaves it queued, so
        // nextStarted() below can still take the same intent.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        // Confirms the tap started the list screen and not some other activity before building it
        // from the intent, which carries the category the list shows.
        assertEquals(Resturant_list.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Resturant_list.class, next).setup().get();
    }

    private List<String> names(Resturant_list list) {
        RecyclerView rv = list.findViewById(R.id.RV_resturan_list);
        List<String> names = new ArrayList<>();
        // Reads the name of each adapter position in order, so assertions on the result check both
        // which restaurants appear and their order.
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++)
            names.add(((TextView) row(rv, k).findViewById(R.id.res_name)).getText().toString());
        return names;
    }

    private Resturant_list kebabs() throws InterruptedException {
        // first_category is the home tile that, as the first test shows, opens the four
        // restaurants of the kebab category.
        home().findViewById(R.id.first_category).performClick();
        return opened();
    }

    @Test
    public void homeTileOpensTheCategorysRestaurantsInTheArea() throws InterruptedException {
        Resturant_list list = kebabs();
        assertEquals(List.of("رستوران سنتی نارنج", "کبابی برادران", "کباب ترش شمال", "کبابی شب"), names(list));
        RecyclerView rcats = list.findViewById(R.id.RV_Category_list);
        // Row 1 of the second list is the sub-category that later narrows the list, so its label
        // is checked here.
        assertEquals("کباب", ((TextView) row(rcats, 1).findViewById(R.id.txt_rcat_name)).getText().toString());
    }

    @Test
    public void categoryRowAndCategoryBannerOpenTheirLists() throws InterruptedException {
        HomePage home = home();
        // Category row 0 yields three different restaurants, while banner row 0 yields the same
        // three as the kebab sub-category, so both tap paths are told apart by their results.
        row(home.findViewById(R.id.recycler_category_list), 0).performClick();
        assertEquals(List.of("پیتزا ناپل", "برگر لند", "ساندویچ داغ"), names(opened()));
        row(home.findViewById(R.id.bannerPlan3_recycler), 0).performClick();
        assertEquals(List.of("کبابی برادران", "کباب ترش شمال", "کبابی شب"), names(opened()));
    }

    @Test
    public void subCategoryNarrowsTheListAndTheHeaderGoesBack() throws InterruptedException {
        Resturant_list list = kebabs();
        // Selecting sub-category row 1 drops the first restaurant, leaving three, and the header
        // shows the sub-category name; img_all_categories brings the list back to all four.
        row(list.findViewById(R.id.RV_Category_list), 1).performClick();
        assertEquals(List.of("کبابی برادران", "کباب ترش شمال", "کبابی شب"), names(list));
        assertEquals("کباب", ((TextView) list.findViewById(R.id.txt_all_catroies)).getText().toString());
        list.findViewById(R.id.img_all_categories).performClick();
        assertEquals(4, names(list).size());
    }

    @Test
    public void searchFiltersOnEveryKeystrokeAndClearingShowsAll() throws InterruptedException {
        Resturant_list list = kebabs();
        SearchView search = list.findViewById(R.id.search_bar);
        RecyclerView rv = list.findViewById(R.id.RV_resturan_list);
        // setQuery with submit false still filters, so the filter runs on each change of text; the
        // result comes later, which is why the count is awaited instead of asserted at once.
        search.setQuery("کبابی", false);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Only two of the four names contain the query, and they keep their original relative
        // order.
        assertEquals(List.of("کبابی برادران", "کبابی شب"), names(list));
        // An empty query puts all four restaurants back.
        search.setQuery("", false);
        idleUntil(() -> rv.getAdapter().getItemCount() == 4);
    }

    /**
     * contact_team opens the sort dialog; choice is a row index in alert_order_by_rcv, and the
     * order is only applied once OK is tapped.
     */
    private void sortBy(Resturant_list list, int choice) {
        list.findViewById(R.id.contact_team).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.alert_order_by_rcv), choice).performClick();
        dialog.findViewById(R.id.alert_order_by_ok).performClick();
    }

    @Test
    public void sortDialogOrdersByEachChoiceAndCloseResets() throws InterruptedException {
        Resturant_list list = kebabs();
        sortBy(list, 0);
        assertEquals(List.of("کبابی برادران", "رستوران سنتی نارنج", "کباب ترش شمال", "کبابی شب"), names(list));
        // Choice 4 is only checked for its first restaurant, not for the full order.
        sortBy(list, 4);
        assertEquals("رستوران سنتی نارنج", names(list).get(0));
        sortBy(list, 1);
        assertEquals(List.of("کباب ترش شمال", "رستوران سنتی نارنج", "کبابی شب", "کبابی برادران"), names(list));
        sortBy(list, 2);
        assertEquals(List.of("رستوران سنتی نارنج", "کبابی شب", "کباب ترش شمال", "کبابی برادران"), names(list));
        // Closing the dialog without OK resets the list to the server's original order, not to the
        // last sort.
        list.findViewById(R.id.contact_team).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_order_by_close).performClick();
        assertEquals(List.of("رستوران سنتی نارنج", "کبابی برادران", "کباب ترش شمال", "کبابی شب"), names(list));
    }

    @Test
    public void rowOpensTheRestaurant() throws InterruptedException {
        Resturant_list list = kebabs();
        // Row 1 is "کبابی برادران"; the tap stores that shop in the Shop singleton, which
        // Foodactivity reads when it starts.
        row(list.findViewById(R.id.RV_resturan_list), 1).performClick();
        assertEquals(Foodactivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("کبابی برادران", Shop.getInstance().getShopEntry().getName());
    }
}
