package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.ResponseHomePage;

import java.util.List;

public class ResponseShopByCategory {

    @SerializedName("restaurants")
    private List<RestaurantsBean> restaurants;
    @SerializedName("rcats")
    private List<RcatsBean> rcats;

    public List<RestaurantsBean> getRestaurants() {
        return restaurants;
    }

    public List<RcatsBean> getRcats() {
        return rcats;
    }

    /**
     * A sub-category: the home page's category with its published flag.
     */
    public static class RcatsBean extends ResponseHomePage.RcatBean {

        @SerializedName("published")
        private boolean published;

        public boolean isPublished() {
            return published;
        }
    }

    /**
     * The same restaurant entry as the home page's; both are copied into ShopEntry.
     */
    public static class RestaurantsBean extends ResponseHomePage.RestaurantsBeanX.RestaurantsBean {
    }
}
