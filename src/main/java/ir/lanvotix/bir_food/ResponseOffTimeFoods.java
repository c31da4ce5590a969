/*
 * Gson model of one discounted off-time food entry: its own id, discount and count figures, the
 * food with its images and owning restaurant, and the off-time it belongs to. The nested types
 * follow the JSON nesting from food_id to category to restaurant, so restaurant terms are read as
 * getFoodId().getCategory().getRestaurant(). All fields are private, set by Gson from the
 * @SerializedName keys and exposed through getters only, and an absent key leaves 0, false or
 * null.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOffTimeFoods {

    @SerializedName("id")
    private int id;
    /**
     * Despite the key name, food_id holds the whole food object, not a number; its id is
     * getFoodId().getId().
     */
    @SerializedName("food_id")
    private FoodIdBean foodId;
    @SerializedName("food_discount")
    private int foodDiscount;
    @SerializedName("food_count")
    private int foodCount;
    @SerializedName("food_limit")
    private int foodLimit;
    @SerializedName("food_request")
    private int foodRequest;
    /**
     * The field and its getter keep the JSON key's spelling, deliverycost.
     */
    @SerializedName("deliverycost")
    private int deliverycost;
    /**
     * offtimes_id is likewise an object, and its id is read through its own getId.
     */
    @SerializedName("offtimes_id")
    private OfftimesIdBean offtimesId;

    public int getId() {
        return id;
    }

    public FoodIdBean getFoodId() {
        return foodId;
    }

    public int getFoodDiscount() {
        return foodDiscount;
    }

    public int getFoodCount() {
        return foodCount;
    }

    public int getFoodLimit() {
        return foodLimit;
    }

    public int getFoodRequest() {
        return foodRequest;
    }

    public int getDeliverycost() {
        return deliverycost;
    }

    public OfftimesIdBean getOfftimesId() {
        return offtimesId;
    }

    public static class OfftimesIdBean {

        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }

    public static class FoodIdBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private int price;
        @SerializedName("packagingCost")
        private int packagingCost;
        /**
         * Each image carries two strings under the keys org and md_sq; either is null when its key
         * is absent.
         */
        @SerializedName("images")
        private List<ImagesBean> images;
        /**
         * category is reached only to get the restaurant that owns the food.
         */
        @SerializedName("category")
        private CategoryBean category;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getPackagingCost() {
            return packagingCost;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public static class ImagesBean {

            @SerializedName("org")
            private String org;
            @SerializedName("md_sq")
            private String mdSq;

            public String getOrg() {
                return org;
            }

            public String getMdSq() {
                return mdSq;
            }
        }

        public static class CategoryBean {

            @SerializedName("restaurant")
            private RestaurantBean restaurant;

            public RestaurantBean getRestaurant() {
                return restaurant;
            }

            public static class RestaurantBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                /**
                 * The two cash flags are independent booleans, each false when its key is missing.
                 */
                @SerializedName("cash_payment")
                private boolean cashPayment;
                @SerializedName("cash_payment_discounted")
                private boolean cashPaymentDiscounted;
                /**
                 * tax, discount, min_order and free_delivery_min are ints as sent; an absent key
                 * reads as 0.
                 */
                @SerializedName("tax")
                private int tax;
                @SerializedName("discount")
                private int discount;
                @SerializedName("min_order")
                private int minOrder;
                @SerializedName("free_delivery_min")
                private int freeDeliveryMin;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public boolean isCashPayment() {
                    return cashPayment;
                }

                public boolean isCashPaymentDiscounted() {
                    return cashPaymentDiscounted;
                }

                public int getTax() {
                    return tax;
                }

                public int getDiscount() {
                    return discount;
                }

                public int getMinOrder() {
                    return minOrder;
                }

                public int getFreeDeliveryMin() {
                    return freeDeliveryMin;
                }
            }
        }
    }
}
