/*
 * Opens the home page with a saved location and clicks banners from its two banner lists. It
 * checks that each banner opens the right screen or a browser, and that it leaves the expected
 * data in the app's shared singletons.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;
import ir.lanvotix.bir_food.classes.Shop;

import org.junit.Test;

public class BannerAdapterTest extends JobTest {

    @Test
    public void eachBannerOpensItsTarget() throws Exception {
        prefs.edit().putString(key(R.string.u_lat), "32.8663").putString(key(R.string.u_lng), "59.2211").commit();
        HomePage home = openHome();
        RecyclerView first = home.findViewById(R.id.bannerPlan1_recycler);

        first.getChildAt(0).performClick();
        assertEquals(Foodactivity.class.getName(), idleUntilStarted().getComponent().getClassName());
        assertEquals("رستوران سنتی نارنج", Shop.getInstance().getShopEntry().getName());

        first.getChildAt(1).performClick();
        assertEquals(Resturant_list.class.getName(), idleUntilStarted().getComponent().getClassName());
        // The category list's reply is read back from Save_response and parsed as a
        // ResponseShopByCategory, so the count checks what that screen received.
        ResponseShopByCategory fastFood = new Gson().fromJson(Save_response.getInstance().getResponse(), ResponseShopByCategory.class);
        assertEquals(3, fastFood.getRestaurants().size());

        ((RecyclerView) home.findViewById(R.id.bannerPlan2_recycler)).getChildAt(0).performClick();
        // A banner in the second plan opens its link as a plain ACTION_VIEW intent, not as an app
        // screen.
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.food-app.example/", browser.getDataString());
    }
}
