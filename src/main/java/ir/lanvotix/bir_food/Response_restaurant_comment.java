/*
 * Maps a JSON reply that holds four average ratings and a list of customer comments into plain
 * Java objects with Gson, which fills each private field by reflection through its @SerializedName
 * key. Each comment entry nests a customer object, a restaurant object with its image set, and an
 * order object, and each of these is built by its own nested class. Every class has the same pair
 * of static objectFromData factories: one parses the whole text, and the other first pulls one
 * member out by key with org.json and then hands it to Gson. The accessors hold no logic, no state
 * is shared between instances, and reads make sense only after a parse has filled the fields.
 */
package ir.lanvotix.bir_food;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the parsed reply. Gson leaves any field whose key is absent at its Java default, so a
 * reply without ratings reads back 0.0 for each rate and null for comment.
 */
public class Response_restaurant_comment {

    /**
     * The four summary rates are double, so a fractional value such as 4.25 is kept exactly as
     * sent, unlike the int rates in CommentBean.
     */
    @SerializedName("rateFoodQuality")
    private double rateFoodQuality;
    @SerializedName("ratePackingQuality")
    private double ratePackingQuality;
    @SerializedName("rateSendSpeed")
    private double rateSendSpeed;
    @SerializedName("rateDelivercollision")
    private double rateDelivercollision;
    /**
     * Each element is built as a CommentBean. A JSON [] gives an empty list, while an absent or
     * null "comment" key leaves this field null, so callers must check before iterating.
     */
    @SerializedName("comment")
    private List<CommentBean> comment;

    /**
     * A new Gson is created on every call and nothing is cached. A null str gives null, and
     * malformed text makes Gson throw JsonSyntaxException, which this method does not catch.
     */
    public static Response_restaurant_comment objectFromData(String str) {

        return new Gson().fromJson(str, Response_restaurant_comment.class);
    }

    // Parses the object stored under the given key of the JSON text
    public static Response_restaurant_comment objectFromData(String str, String key) {

        // Only org.json failures are caught here, such as text that is not a JSON object or a key
        // that is missing. Gson parse errors in the extracted member still propagate as unchecked
        // exceptions.
        try {
            JSONObject jsonObject = new JSONObject(str);

            // The member is read back as text and then parsed a second time by Gson. For example,
            // with key "data" and input {"data":"{\"rateSendSpeed\":3}"}, the inner string is
            // parsed and rateSendSpeed becomes 3.0.
            return new Gson().fromJson(jsonObject.getString(key), Response_restaurant_comment.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a caught JSONException, whose stack trace has already been printed,
        // so a null result means the outer text or key lookup failed.
        return null;
    }

    public double getRateFoodQuality() {
        return rateFoodQuality;
    }

    public void setRateFoodQuality(double rateFoodQuality) {
        this.rateFoodQuality = rateFoodQuality;
    }

    public double getRatePackingQuality() {
        return ratePackingQuality;
    }

    public void setRatePackingQuality(double ratePackingQuality) {
        this.ratePackingQuality = ratePackingQuality;
    }

    public double getRateSendSpeed() {
        return rateSendSpeed;
    }

    public void setRateSendSpeed(double rateSendSpeed) {
        this.rateSendSpeed = rateSendSpeed;
    }

    public double getRateDelivercollision() {
        return rateDelivercollision;
    }

    public void setRateDelivercollision(double rateDelivercollision) {
        this.rateDelivercollision = rateDelivercollision;
    }

    /**
     * Returns the list instance Gson built, not a copy, so adding or removing entries through it
     * changes this object.
     */
    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * One customer comment with its ratings, texts and the related customer, restaurant and order
     * objects. Gson fills it the same way as the root class, and the three nested objects stay
     * null when their keys are absent or null.
     */
    public static class CommentBean {

        /**
         * Primitive fields such as id keep 0 when the key is missing or its value is JSON null,
         * because Gson does not assign null to a primitive.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("customer_id")
        private CustomerIdBean customerId;
        @SerializedName("restaurant_id")
        private RestaurantIdBean restaurantId;
        @SerializedName("order_id")
        private OrderIdBean orderId;
        /**
         * These per-comment rates are int. A JSON 4 or 4.0 is accepted, but 4.5 cannot be
         * narrowed, and Gson then throws JsonSyntaxException for the whole parse, not just this
         * field.
         */
        @SerializedName("rate_food_quality")
        private int rateFoodQuality;
        @SerializedName("rate_packing_quality")
        private int ratePackingQuality;
        @SerializedName("rate_send_speed")
        private int rateSendSpeed;
        // The server key contains an Arabic kasra after "rate"
        @SerializedName("rate\u0650_delivercollision")
        private int rateDelivercollision;
        /**
         * content and the two reply fields hold raw strings. A comment without a reply reads back
         * null, not an empty string, unless the server sends "".
         */
        @SerializedName("content")
        private String content;
        @SerializedName("restaurant_reply")
        private String restaurantReply;
        @SerializedName("nimrou_reply")
        private String nimrouReply;
        /**
         * Kept as raw text with no date parsing, so any timestamp format passes through unchanged
         * and callers must parse it themselves.
         */
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Gson accepts true or false here, and also the strings "true" or "false". A numeric 0 or
         * 1 is rejected with a JsonSyntaxException.
         */
        @SerializedName("confirm")
        private boolean confirm;
        @SerializedName("admin_seen")
        private boolean adminSeen;

        /**
         * Same parsing rules as the root factory: a null str gives null, and Gson errors are not
         * caught.
         */
        public static CommentBean objectFromData(String str) {

            return new Gson().fromJson(str, CommentBean.class);
        }

        /**
         * Same key lookup as the root overload: JSONException is printed and turned into null,
         * while Gson errors still propagate.
         */
        public static CommentBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), CommentBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public CustomerIdBean getCustomerId() {
            return customerId;
        }

        public void setCustomerId(CustomerIdBean customerId) {
            this.customerId = customerId;
        }

        public RestaurantIdBean getRestaurantId() {
            return restaurantId;
        }

        public void setRestaurantId(RestaurantIdBean restaurantId) {
            this.restaurantId = restaurantId;
        }

        public OrderIdBean getOrderId() {
            return orderId;
        }

        public void setOrderId(OrderIdBean orderId) {
            this.orderId = orderId;
        }

        public int getRateFoodQuality() {
            return rateFoodQuality;
        }

        public void setRateFoodQuality(int rateFoodQuality) {
            this.rateFoodQuality = rateFoodQuality;
        }

        public int getRatePackingQuality() {
            return ratePackingQuality;
        }

        public void setRatePackingQuality(int ratePackingQuality) {
            this.ratePackingQuality = ratePackingQuality;
        }

        public int getRateSendSpeed() {
            return rateSendSpeed;
        }

        public void setRateSendSpeed(int rateSendSpeed) {
            this.rateSendSpeed = rateSendSpeed;
        }

        /**
         * The method name carries the same combining mark after "Rate" as the JSON key above, so
         * callers must use this exact identifier. A plain ASCII spelling names a different,
         * nonexistent method.
         */
        public int getRateِDelivercollision() {
            return rateDelivercollision;
        }

        /**
         * Setter paired with the getter above and spelled with the same mark, so both must be
         * referenced with that exact character.
         */
        public void setRateِDelivercollision(int rateDelivercollision) {
            this.rateDelivercollision = rateDelivercollision;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRestaurantReply() {
            return restaurantReply;
        }

        public void setRestaurantReply(String restaurantReply) {
            this.restaurantReply = restaurantReply;
        }

        public String getNimrouReply() {
            return nimrouReply;
        }

        public void setNimrouReply(String nimrouReply) {
            this.nimrouReply = nimrouReply;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public boolean isConfirm() {
            return confirm;
        }

        public void setConfirm(boolean confirm) {
            this.confirm = confirm;
        }

        public boolean isAdminSeen() {
            return adminSeen;
        }

        public void setAdminSeen(boolean adminSeen) {
            this.adminSeen = adminSeen;
        }

        /**
         * Customer object embedded under the "customer_id" key. Despite that key, it holds
         * customer details such as name, credit and flags, not a numeric id.
         */
        public static class CustomerIdBean {

            @SerializedName("name")
            private String name;
            @SerializedName("family")
            private String family;
            /**
             * credit and the other int counters must fit in a Java int. A value above 2147483647
             * makes Gson fail the whole parse.
             */
            @SerializedName("credit")
            private int credit;
            @SerializedName("verified")
            private boolean verified;
            @SerializedName("invitees")
            private int invitees;
            /**
             * telegram is read as an int, so a JSON true or a string here would fail parsing
             * rather than convert.
             */
            @SerializedName("telegram")
            private int telegram;
            @SerializedName("banned")
            private boolean banned;
            /**
             * The key and the field both use the spelling "scroe", so a server key spelled any
             * other way would leave this field at 0 without error.
             */
            @SerializedName("scroe")
            private int scroe;

            /**
             * Parses a customer object on its own, with the same null and error behaviour as the
             * other single-argument factories.
             */
            public static CustomerIdBean objectFromData(String str) {

                return new Gson().fromJson(str, CustomerIdBean.class);
            }

            public static CustomerIdBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), CustomerIdBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFamily() {
                return family;
            }

            public void setFamily(String family) {
                this.family = family;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public boolean isVerified() {
                return verified;
            }

            public void setVerified(boolean verified) {
                this.verified = verified;
            }

            public int getInvitees() {
                return invitees;
            }

            public void setInvitees(int invitees) {
                this.invitees = invitees;
            }

            public int getTelegram() {
                return telegram;
            }

            public void setTelegram(int telegram) {
                this.telegram = telegram;
            }

            public boolean isBanned() {
                return banned;
            }

            public void setBanned(boolean banned) {
                this.banned = banned;
            }

            public int getScroe() {
                return scroe;
            }

            public void setScroe(int scroe) {
                this.scroe = scroe;
            }
        }

        /**
         * Restaurant object embedded under the "restaurant_id" key, holding rating data, flags,
         * coordinates and images. Like the other nested objects, it is null when that key is
         * absent.
         */
        public static class RestaurantIdBean {

            @SerializedName("rating")
            private int rating;
            @SerializedName("hidden")
            private boolean hidden;
            @SerializedName("votes")
            private int votes;
            @SerializedName("discount")
            private int discount;
            /**
             * lat and lng are strings, and Gson turns a JSON number into its text form, so 35.7
             * arrives as "35.7". Converting it to a number is left to the caller.
             */
            @SerializedName("lat")
            private String lat;
            @SerializedName("lng")
            private String lng;
            @SerializedName("average")
            private int average;
            @SerializedName("closed")
            private boolean closed;
            @SerializedName("midflag")
            private boolean midflag;
            /**
             * freeDeliveryMin, percent and priority are plain ints copied as sent, and this class
             * does no calculation with them.
             */
            @SerializedName("free_delivery_min")
            private int freeDeliveryMin;
            @SerializedName("percent")
            private int percent;
            @SerializedName("priority")
            private int priority;
            /**
             * Each image entry is built as an ImagesBean. The list is null when the key is missing
             * and empty for [].
             */
            @SerializedName("images")
            private List<ImagesBean> images;
            /**
             * The wildcard lists give Gson no element type, so elements come back as its default
             * types: String for text, Double for any number (2 becomes 2.0) and map objects for
             * JSON objects. Callers must cast each element.
             */
            @SerializedName("categories")
            private List<?> categories;
            @SerializedName("r_categories")
            private List<?> rCategories;

            /**
             * Parses a restaurant object on its own, with the same rules as the other factories.
             */
            public static RestaurantIdBean objectFromData(String str) {

                return new Gson().fromJson(str, RestaurantIdBean.class);
            }

            public static RestaurantIdBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RestaurantIdBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public int getRating() {
                return rating;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public boolean isHidden() {
                return hidden;
            }

            public void setHidden(boolean hidden) {
                this.hidden = hidden;
            }

            public int getVotes() {
                return votes;
            }

            public void setVotes(int votes) {
                this.votes = votes;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public int getAverage() {
                return average;
            }

            public void setAverage(int average) {
                this.average = average;
            }

            public boolean isClosed() {
                return closed;
            }

            public void setClosed(boolean closed) {
                this.closed = closed;
            }

            public boolean isMidflag() {
                return midflag;
            }

            public void setMidflag(boolean midflag) {
                this.midflag = midflag;
            }

            public int getFreeDeliveryMin() {
                return freeDeliveryMin;
            }

            public void setFreeDeliveryMin(int freeDeliveryMin) {
                this.freeDeliveryMin = freeDeliveryMin;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public List<?> getCategories() {
                return categories;
            }

            public void setCategories(List<?> categories) {
                this.categories = categories;
            }

            public List<?> getRCategories() {
                return rCategories;
            }

            public void setRCategories(List<?> rCategories) {
                this.rCategories = rCategories;
            }

            /**
             * One image at several sizes, with one string per size key. Any size absent from the
             * JSON reads back null, so callers choosing a size should fall back to another
             * non-null one.
             */
            public static class ImagesBean {

                @SerializedName("org")
                private String org;
                @SerializedName("xs")
                private String xs;
                @SerializedName("sm")
                private String sm;
                @SerializedName("md")
                private String md;
                @SerializedName("lg")
                private String lg;

                /**
                 * Builds a single ImagesBean from text. A null str gives null, and malformed text
                 * throws from Gson.
                 */
                public static ImagesBean objectFromData(String str) {

                    return new Gson().fromJson(str, ImagesBean.class);
                }

                public static ImagesBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), ImagesBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                public String getOrg() {
                    return org;
                }

                public void setOrg(String org) {
                    this.org = org;
                }

                public String getXs() {
                    return xs;
                }

                public void setXs(String xs) {
                    this.xs = xs;
                }

                public String getSm() {
                    return sm;
                }

                public void setSm(String sm) {
                    this.sm = sm;
                }

                public String getMd() {
                    return md;
                }

                public void setMd(String md) {
                    this.md = md;
                }

                public String getLg() {
                    return lg;
                }

                public void setLg(String lg) {
                    this.lg = lg;
                }
            }
        }

        /**
         * Order object embedded under the "order_id" key, holding state flags, costs and free-text
         * notes of the order behind the comment. Like the other nested objects, it is null when
         * that key is absent.
         */
        public static class OrderIdBean {

            @SerializedName("canceled")
            private boolean canceled;
            /**
             * cookingTime is an int copied as sent, with no unit conversion done here.
             */
            @SerializedName("cooking_time")
            private int cookingTime;
            @SerializedName("purified")
            private boolean purified;
            @SerializedName("deliver_message")
            private String deliverMessage;
            /**
             * deliveryCost, lossCost and exteraAmount are ints, so a fractional amount such as
             * 1500.5 makes the whole parse fail instead of rounding.
             */
            @SerializedName("delivery_cost")
            private int deliveryCost;
            @SerializedName("deliver_checkout")
            private boolean deliverCheckout;
            @SerializedName("paid_to_nimrou")
            private boolean paidToNimrou;
            @SerializedName("remember")
            private boolean remember;
            @SerializedName("description")
            private String description;
            /**
             * platform is free text read as sent, and nothing in this class checks it against a
             * fixed set of values.
             */
            @SerializedName("platform")
            private String platform;
            @SerializedName("deliver_seen")
            private boolean deliverSeen;
            @SerializedName("loss")
            private boolean loss;
            @SerializedName("loss_cost")
            private int lossCost;
            @SerializedName("deliver_description")
            private String deliverDescription;
            @SerializedName("extera_amount")
            private int exteraAmount;
            /**
             * offTimeType is read as a boolean, so only true or false, or their string forms, are
             * accepted for this key.
             */
            @SerializedName("off_time_type")
            private boolean offTimeType;
            @SerializedName("nimrou_delivery")
            private boolean nimrouDelivery;

            /**
             * Parses an order object on its own, with the same null and exception behaviour as the
             * other single-argument factories.
             */
            public static OrderIdBean objectFromData(String str) {

                return new Gson().fromJson(str, OrderIdBean.class);
            }

            /**
             * Key lookup as in the other overloads: a missing key or invalid outer text prints the
             * error and returns null.
             */
            public static OrderIdBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), OrderIdBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public boolean isCanceled() {
                return canceled;
            }

            public void setCanceled(boolean canceled) {
                this.canceled = canceled;
            }

            public int getCookingTime() {
                return cookingTime;
            }

            public void setCookingTime(int cookingTime) {
                this.cookingTime = cookingTime;
            }

            public boolean isPurified() {
                return purified;
            }

            public void setPurified(boolean purified) {
                this.purified = purified;
            }

            public String getDeliverMessage() {
                return deliverMessage;
            }

            public void setDeliverMessage(String deliverMessage) {
                this.deliverMessage = deliverMessage;
            }

            public int getDeliveryCost() {
                return deliveryCost;
            }

            public void setDeliveryCost(int deliveryCost) {
                this.deliveryCost = deliveryCost;
            }

            public boolean isDeliverCheckout() {
                return deliverCheckout;
            }

            public void setDeliverCheckout(boolean deliverCheckout) {
                this.deliverCheckout = deliverCheckout;
            }

            public boolean isPaidToNimrou() {
                return paidToNimrou;
            }

            public void setPaidToNimrou(boolean paidToNimrou) {
                this.paidToNimrou = paidToNimrou;
            }

            public boolean isRemember() {
                return remember;
            }

            public void setRemember(boolean remember) {
                this.remember = remember;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public boolean isDeliverSeen() {
                return deliverSeen;
            }

            public void setDeliverSeen(boolean deliverSeen) {
                this.deliverSeen = deliverSeen;
            }

            public boolean isLoss() {
                return loss;
            }

            public void setLoss(boolean loss) {
                this.loss = loss;
            }

            public int getLossCost() {
                return lossCost;
            }

            public void setLossCost(int lossCost) {
                this.lossCost = lossCost;
            }

            public String getDeliverDescription() {
                return deliverDescription;
            }

            public void setDeliverDescription(String deliverDescription) {
                this.deliverDescription = deliverDescription;
            }

            public int getExteraAmount() {
                return exteraAmount;
            }

            public void setExteraAmount(int exteraAmount) {
                this.exteraAmount = exteraAmount;
            }

            public boolean isOffTimeType() {
                return offTimeType;
            }

            public void setOffTimeType(boolean offTimeType) {
                this.offTimeType = offTimeType;
            }

            public boolean isNimrouDelivery() {
                return nimrouDelivery;
            }

            public void setNimrouDelivery(boolean nimrouDelivery) {
                this.nimrouDelivery = nimrouDelivery;
            }
        }
    }
}
