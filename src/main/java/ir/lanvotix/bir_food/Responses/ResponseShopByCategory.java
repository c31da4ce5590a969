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

    public static class RcatsBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("images")
        private List<String> images;
        @SerializedName("published")
        private boolean published;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }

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
