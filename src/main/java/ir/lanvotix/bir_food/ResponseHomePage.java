/*
 * Gson model of the home-page answer: location flags, the user's addresses, a category strip,
 * recent orders, an off-time promotion, banner groups and restaurant panels. Gson fills the
 * private fields by reflection from the keys in each @SerializedName, and the class exposes only
 * getters. A key missing from the JSON leaves its field at the Java default, so a boolean reads
 * false, an int 0 and a list null. Several nested types extend models from the classes and
 * Responses packages, so their instances can be passed wherever those types are expected.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.Responses.ResponseOrders;
import ir.lanvotix.bir_food.classes.CitiesBean;
import ir.lanvotix.bir_food.classes.OffTimeEntry;
import ir.lanvotix.bir_food.classes.ShopEntry;
import ir.lanvotix.bir_food.classes.UserAddress;

import java.util.List;

public class ResponseHomePage {

    /**
     * The three flags read false when their keys are absent.
     */
    @SerializedName("isInCity")
    private boolean isInCity;
    @SerializedName("isInArea")
    private boolean isInArea;
    @SerializedName("isUserLoggedIn")
    private boolean isUserLoggedIn;
    /**
     * The count arrives as sent; nothing here checks it against the size of userAdresses.
     */
    @SerializedName("userAddressesCount")
    private int userAddressesCount;
    /**
     * A plain int; nothing here checks that it is a valid index into userAdresses.
     */
    @SerializedName("addressPosition")
    private int addressPosition;
    @SerializedName("cities")
    private List<ResponseHometest.CitiesBean> cities;
    @SerializedName("userAdresses")
    private List<UserAdressesBean> userAdresses;
    @SerializedName("rcat")
    private List<RcatBean> rcat;
    /**
     * Each item uses the order model of ResponseOrders through LastOrdersDTO.
     */
    @SerializedName("lastOrders")
    private List<LastOrdersDTO> lastOrders;
    @SerializedName("offtime")
    private OfftimeBeanX offtime;
    /**
     * banners and restaurants are lists of groups, and each group holds its own inner list.
     */
    @SerializedName("banners")
    private List<BannersBeanX> banners;
    @SerializedName("restaurants")
    private List<RestaurantsBeanX> restaurants;

    public boolean isIsInCity() {
        return isInCity;
    }

    public boolean isIsInArea() {
        return isInArea;
    }

    public boolean isIsUserLoggedIn() {
        return isUserLoggedIn;
    }

    public int getUserAddressesCount() {
        return userAddressesCount;
    }

    public int getAddressPosition() {
        return addressPosition;
    }

    public List<ResponseHometest.CitiesBean> getCities() {
        return cities;
    }

    public List<UserAdressesBean> getUserAdresses() {
        return userAdresses;
    }

    public List<RcatBean> getRcat() {
        return rcat;
    }

    public List<LastOrdersDTO> getLastOrders() {
        return lastOrders;
    }

    public OfftimeBeanX getOfftime() {
        return offtime;
    }

    public List<BannersBeanX> getBanners() {
        return banners;
    }

    public List<RestaurantsBeanX> getRestaurants() {
        return restaurants;
    }

    /**
     * A saved address as the server sends it; copied into UserAddress.
     */
    public static class UserAdressesBean extends UserAddress {
    }

    public static class RcatBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * Images come as plain strings, unlike the image objects with named keys in the other
         * models.
         */
        @SerializedName("images")
        private List<String> images;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * An order as the order list has it; NimrouUtils copies it into ResponseOrders.OrdersDTO.
     */
    public static class LastOrdersDTO extends ResponseOrders.OrdersDTO {
    }

    /**
     * Wraps the off-time promotion: status is the flag sent with it and offtime holds the
     * OffTimeEntry details, which stay null when the key is missing.
     */
    public static class OfftimeBeanX {

        @SerializedName("status")
        private boolean status;
        @SerializedName("offtime")
        private OffTimeEntry.OfftimeBean offtime;

        public boolean isStatus() {
            return status;
        }

        public OffTimeEntry.OfftimeBean getOfftime() {
            return offtime;
        }
    }

    /**
     * The JSON nests a banners array inside each element of the outer banners array, so a banner
     * is reached as getBanners().get(i).getBanners().get(j).
     */
    public static class BannersBeanX {

        @SerializedName("banners")
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean {

            @SerializedName("name")
            private String name;
            /**
             * Only the flag as sent; the link and type in data are left for the caller to
             * interpret.
             */
            @SerializedName("internalLink")
            private boolean internalLink;
            @SerializedName("data")
            private DataBean data;

            public String getName() {
                return name;
            }

            public boolean isInternalLink() {
                return internalLink;
            }

            public DataBean getData() {
                return data;
            }

            /**
             * Holds the banner's id with its image, link and type strings as sent.
             */
            public static class DataBean {

                @SerializedName("id")
                private int id;
                @SerializedName("image")
                private String image;
                @SerializedName("link")
                private String link;
                @SerializedName("type")
                private String type;

                public int getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getLink() {
                    return link;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }

    /**
     * A titled panel of restaurants, built from one element of the outer restaurants array.
     */
    public static class RestaurantsBeanX {

        @SerializedName("title")
        private String title;
        @SerializedName("restaurants")
        private List<RestaurantsBean> restaurants;

        public String getTitle() {
            return title;
        }

        public List<RestaurantsBean> getRestaurants() {
            return restaurants;
        }

        /**
         * A restaurant of a panel: the full entry (Shop copies it into ShopEntry) with the list's
         * own fields and getter names.
         */
        public static class RestaurantsBean extends ShopEntry {

            /**
             * description and city are declared here in addition to the fields ShopEntry carries.
             */
            @SerializedName("description")
            private String description;
            @SerializedName("city")
            private CitiesBean city;

            public String getDescription() {
                return description;
            }

            public CitiesBean getCity() {
                return city;
            }

            /**
             * Delegates to ShopEntry's getDelivery_cost, giving panel code a camel-case name for
             * the same value.
             */
            public int getDeliveryCost() {
                return getDelivery_cost();
            }

            /**
             * Same delegation for the restaurant category list held by ShopEntry.
             */
            public List<ShopEntry.RCategoriesBean> getRCategories() {
                return getR_categories();
            }
        }
    }
}
