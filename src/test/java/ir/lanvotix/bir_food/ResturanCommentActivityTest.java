/*
 * Checks that the restaurant comments screen shows a rating summary and per-comment ratings. The
 * test logs a user in, places an order and posts a rated comment on restaurant 1 straight to the
 * test server, then puts that restaurant into the Shop singleton, opens Foodactivity and follows
 * its comments button into ResturanCommentActivity. With a single comment, the summary figures
 * equal that comment's own ratings, which makes both parts checkable against the same four
 * numbers.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResturanCommentActivityTest extends JobTest {

    @Test
    public void showsTheRatingSummaryAndCommentsWithTheirRatingsOnExpanding() throws Exception {
        String phone = "09121112233";
        loginUser(phone);
        // The comment request needs an order id, so an order is placed first and its returned id
        // is passed as order_id.
        JsonObject order = post("action", "MobileaddNewOrder", "token", "device-1",
                "json", "{\"Phone\":\"" + phone + "\",\"send_order\":\"0\",\"payMethode\":0,\"food_list\":[{\"ID\":\"101\",\"Number\":1}]}");
        // The ratings 4, 5, 3 and 2 are the values asserted later; the last parameter name
        // contains the U+0650 mark, as do the matching view ids, so it must keep that exact
        // spelling.
        post("action", "Set_New_Comment", "number", phone, "token", "device-1", "restaurant_id", "1",
                "order_id", order.get("id").getAsString(), "content", "خیلی خوشمزه بود",
                "rateFoodQuality", "4", "ratePackingQuality", "5", "rateSendSpeed", "3", "rate\u0650Delivercollision", "2");

        // Foodactivity takes its shop from the Shop singleton, so the server's getRestaurantById
        // response is stored there before the activity is built.
        Shop.getInstance().setShopEntry(new Gson().fromJson(post("action", "getRestaurantById", "id", "1"), ShopEntry.class));
        Foodactivity shop = Robolectric.buildActivity(Foodactivity.class).setup().get();
        shop.findViewById(R.id.btn_view_resturan_comments).performClick();
        ResturanCommentActivity comments = Robolectric.buildActivity(ResturanCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = comments.findViewById(R.id.RV_resturant_comments);
        // Comments arrive asynchronously, so the list is read only after its adapter is set.
        idleUntil(() -> list.getAdapter() != null);

        View page = comments.getWindow().getDecorView();
        assertEquals("نظرات کاربران - رستوران سنتی نارنج", text(page, R.id.txt_resturan_name_comment));
        assertEquals("4", text(page, R.id.txt_restaurant_rateFoodQuality));
        assertEquals("2", text(page, R.id.txt_restaurant_rateِDelivercollision));
        // Packing quality 5 shows as progress 100, which matches 20 progress points per rating
        // point.
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.prgs_restaurant_ratePackingQuality)).getProgress());

        View comment = row(list, 0);
        assertEquals("علی رضایی", text(comment, R.id.txt_rs_cm_username));
        assertEquals("خیلی خوشمزه بود", text(comment, R.id.txt_rs_cm_content));
        View ratings = comment.findViewById(R.id.linear_user_rating);
        // Per-comment ratings stay collapsed until rellay_user_rating is tapped.
        assertEquals(View.GONE, ratings.getVisibility());
        comment.findViewById(R.id.rellay_user_rating).performClick();
        assertEquals(View.VISIBLE, ratings.getVisibility());
        assertEquals("3", text(comment, R.id.txt_user_rateSendSpeed));
        // Rating 2 gives progress 40, the same 20-points-per-rating scale as the summary.
        assertEquals(40, ((ProgressBar) comment.findViewById(R.id.prgs_user_rateِDelivercollision)).getProgress());
    }
}
