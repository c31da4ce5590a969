/*
 * Gson target for one restaurant: its numbers and flags, its weekly opening and midday hours, its
 * images, its category ids, and a menu of named categories of foods. Values are read through
 * getters. The only setter is FoodBean.setLikes, so only a like count can change in place. Missing
 * keys leave objects and lists null, and numbers and flags at 0 or false.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopEntry {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * A double, so a fractional rating such as 4.5 parses, unlike the int fields.
     */
    @SerializedName("rating")
    private double rating;
    /**
     * The money and count fields are ints, so a fractional or out-of-range JSON number makes Gson
     * throw while parsing.
     */
    @SerializedName("discount")
    private int discount;
    @SerializedName("tax")
    private int tax;
    @SerializedName("delivery_cost")
    private int delivery_cost;
    @SerializedName("free_delivery_min")
    private int free_delivery_min;
    @SerializedName("min_order")
    private int min_order;
    /**
     * Both flags read false when their keys are absent.
     */
    @SerializedName("closed")
    private boolean closed;
    @SerializedName("midflag")
    private boolean midflag;
    /**
     * SerializedName maps the snake-case JSON key to this camel-case field, as it also does for
     * cash_payment_discounted.
     */
    @SerializedName("cash_payment")
    private boolean cashPayment;
    @SerializedName("cash_payment_discounted")
    private boolean cashPaymentDiscounted;
    @SerializedName("hours")
    private HoursBean hours;
    /**
     * Parsed with the same seven day keys as hours, through MidhoursBean.
     */
    @SerializedName("midhours")
    private MidhoursBean midhours;
    /**
     * Each restaurant image holds one md string; the food images use ImagesBeanX with md_sq
     * instead.
     */
    @SerializedName("images")
    private List<ImagesBean> images;
    /**
     * Only the id of each restaurant category is read; Gson drops the other keys.
     */
    @SerializedName("r_categories")
    private List<RCategoriesBean> r_categories;
    /**
     * The menu: each category carries a name and its list of foods.
     */
    @SerializedName("categories")
    private List<CategoriesBean> categories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getRating() {
        return rating;
    }

    public int getDiscount() {
        return discount;
    }

    public int getTax() {
        return tax;
    }

    public int getDelivery_cost() {
        return delivery_cost;
    }

    public int getFree_delivery_min() {
        return free_delivery_min;
    }

    public int getMin_order() {
        return min_order;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isMidflag() {
        return midflag;
    }

    public boolean isCashPayment() {
        return cashPayment;
    }

    public boolean isCashPaymentDiscounted() {
        return cashPaymentDiscounted;
    }

    public HoursBean getHours() {
        return hours;
    }

    public MidhoursBean getMidhours() {
        return midhours;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<RCategoriesBean> getR_categories() {
        return r_categories;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    /**
     * Start and end stay the strings the server sends; nothing here parses them into times.
     */
    public static class DayBean {

        @SerializedName("start")
        private String start;
        @SerializedName("end")
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    /**
     * One DayBean per weekday key. A day missing from the reply is null, so check it before
     * reading start or end.
     */
    public static class HoursBean {

        @SerializedName("saturday")
        private DayBean saturday;
        @SerializedName("sunday")
        private DayBean sunday;
        @SerializedName("monday")
        private DayBean monday;
        @SerializedName("tuesday")
        private DayBean tuesday;
        @SerializedName("wednesday")
        private DayBean wednesday;
        @SerializedName("thursday")
        private DayBean thursday;
        @SerializedName("friday")
        private DayBean friday;

        public DayBean getSaturday() {
            return saturday;
        }

        public DayBean getSunday() {
            return sunday;
        }

        public DayBean getMonday() {
            return monday;
        }

        public DayBean getTuesday() {
            return tuesday;
        }

        public DayBean getWednesday() {
            return wednesday;
        }

        public DayBean getThursday() {
            return thursday;
        }

        public DayBean getFriday() {
            return friday;
        }
    }

    /**
     * The midday break, by the same days as the opening hours.
     */
    public static class MidhoursBean extends HoursBean {
    }

    /**
     * The restaurant's own images, as opposed to ImagesBeanX under each food.
     */
    public static class ImagesBean {

        @SerializedName("md")
        private String md;

        public String getMd() {
            return md;
        }
    }

    public static class RCategoriesBean {

        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }

    public static class CategoriesBean {

        @SerializedName("name")
        private String name;
        @SerializedName("food")
        private List<FoodBean> food;

        public String getName() {
            return name;
        }

        public List<FoodBean> getFood() {
            return food;
        }

        /**
         * One menu item, with price, discount, stock, likes and packaging cost as ints, plus its
         * images.
         */
        public static class FoodBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("description")
            private String description;
            @SerializedName("price")
            private int price;
            /**
             * The discount is an int beside the price; nothing here combines the two.
             */
            @SerializedName("discount")
            private int discount;
            @SerializedName("stock")
            private int stock;
            @SerializedName("likes")
            private int likes;
            @SerializedName("packagingCost")
            private int packagingCost;
            @SerializedName("images")
            private List<ImagesBeanX> images;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public int getPrice() {
                return price;
            }

            public int getDiscount() {
                return discount;
            }

            public int getStock() {
                return stock;
            }

            public int getLikes() {
                return likes;
            }

            /**
             * The only setter in ShopEntry. It changes this item's like count in place, so every
             * holder of this FoodBean sees the new value.
             */
            public void setLikes(int likes) {
                this.likes = likes;
            }

            public int getPackagingCost() {
                return packagingCost;
            }

            public List<ImagesBeanX> getImages() {
                return images;
            }

            /**
             * Read only from a food's images list, under the md_sq key.
             */
            public static class ImagesBeanX {

                @SerializedName("md_sq")
                private String md_sq;

                public String getMd_sq() {
                    return md_sq;
                }
            }
        }
    }
}
