package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.classes.CitiesBean;
import ir.lanvotix.bir_food.classes.ShopEntry;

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

    public static class RestaurantsBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private CitiesBean city;
        @SerializedName("rating")
        private double rating;
        @SerializedName("discount")
        private int discount;
        @SerializedName("tax")
        private int tax;
        @SerializedName("delivery_cost")
        private int deliveryCost;
        @SerializedName("free_delivery_min")
        private int freeDeliveryMin;
        @SerializedName("min_order")
        private int minOrder;
        @SerializedName("closed")
        private boolean closed;
        @SerializedName("midflag")
        private boolean midflag;
        @SerializedName("cash_payment")
        private boolean cashPayment;
        @SerializedName("cash_payment_discounted")
        private boolean cashPaymentDiscounted;
        @SerializedName("hours")
        private ShopEntry.HoursBean hours;
        @SerializedName("midhours")
        private ShopEntry.MidhoursBean midhours;
        @SerializedName("images")
        private List<ShopEntry.ImagesBean> images;
        @SerializedName("r_categories")
        private List<ShopEntry.RCategoriesBean> rCategories;
        @SerializedName("categories")
        private List<ShopEntry.CategoriesBean> categories;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public CitiesBean getCity() {
            return city;
        }

        public double getRating() {
            return rating;
        }

        public int getDiscount() {
            return discount;
        }

        public int getDeliveryCost() {
            return deliveryCost;
        }

        public boolean isClosed() {
            return closed;
        }

        public List<ShopEntry.ImagesBean> getImages() {
            return images;
        }

        public List<ShopEntry.RCategoriesBean> getRCategories() {
            return rCategories;
        }

        public List<ShopEntry.CategoriesBean> getCategories() {
            return categories;
        }
    }
}
