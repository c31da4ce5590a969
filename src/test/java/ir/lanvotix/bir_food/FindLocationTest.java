/*
 * Checks the map screen that chooses the user's location. A click on the map followed by the
 * footer stores the point and city id in the preferences and starts HomePage, which is then built
 * from that intent and fetches its feed for the stored point. A footer click with no point chosen
 * shows only a toast.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindLocationTest extends JobTest {

    private FindLocation open() {
        return Robolectric.buildActivity(FindLocation.class, new Intent(app, FindLocation.class)).setup().get();
    }

    @Test
    public void theTappedPointIsStoredAndHomeShowsItsFeed() throws Exception {
        FindLocation page = open();
        // The footer accepts the confirmation only after this click on the map, as the second test
        // shows.
        page.findViewById(R.id.map_view).performClick();
        page.findViewById(R.id.footer).performClick();
        Intent next = idleUntilStarted();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertEquals("32.8502", prefs.getString(key(R.string.u_lat), ""));
        assertEquals("59.223669", prefs.getString(key(R.string.u_lng), ""));
        assertEquals("1", prefs.getString(key(R.string.u_selected_address_city_id), ""));

        // HomePage is built from the very intent FindLocation sent. The address line filling in
        // marks that the feed answer has arrived and been bound.
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        TextView address = home.findViewById(R.id.Customer_addres);
        idleUntil(() -> address.length() > 0);
        assertEquals("موقعیت انتخاب شده روی نقشه", address.getText().toString());
        assertEquals("پیشنهاد ویژه", ((TextView) home.findViewById(R.id.shop_panel1_title)).getText().toString());
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.panel1_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void confirmBeforeATapOnlyAsksForOne() {
        FindLocation page = open();
        page.findViewById(R.id.footer).performClick();
        assertEquals("لطفا با کلیک روی نقشه ، آدرس دقیق خود را انتخاب کنید ", ShadowToast.getTextOfLatestToast());
        // With no point chosen, no activity is queued.
        assertNull(nextStarted());
    }
}
