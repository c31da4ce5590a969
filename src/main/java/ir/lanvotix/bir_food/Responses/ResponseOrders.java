/*
 * Gson target for a status and a list of orders, each nesting a restaurant, item lines, a status
 * message and an off code. Every nested class implements Serializable, so one OrdersDTO with
 * everything under it can go into an Intent or Bundle as a Serializable extra. Gson fills its
 * lists with ArrayList, which is Serializable too. ResponseOrders itself is not Serializable, so
 * only single orders travel that way.
 */
package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseOrders {

    @SerializedName("status")
    private String status;
    @SerializedName("orders")
    private List<OrdersDTO> orders;

    public String getStatus() {
        return status;
    }

    public List<OrdersDTO> getOrders() {
        return orders;
    }

    /**
     * One order. Any field added here or in a nested class must itself be Serializable, or writing
     * the order throws NotSerializableException.
     */
    public static class OrdersDTO implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("restaurant")
        private RestaurantDTO restaurant;
        /**
         * The item lines of the order; null when the reply has no list key.
         */
        @SerializedName("list")
        private List<ListDTO> list;
        /**
         * Kept as the string the server sends; nothing here parses it.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("total")
        private int total;
        @SerializedName("canceled")
        private boolean canceled;
        @SerializedName("payed")
        private boolean payed;
        @SerializedName("paymethod")
        private int paymethod;
        @SerializedName("address")
        private String address;
        /**
         * Unlike the top-level status string, the status of an order is an object whose only field
         * is a message.
         */
        @SerializedName("status")
        private StatusDTO status;
        /**
         * SerializedName maps the JSON key delivery_cost to this camel-case field, so the Java
         * name can change while the string must still match the key.
         */
        @SerializedName("delivery_cost")
        private int deliveryCost;
        @SerializedName("discount")
        private int discount;
        /**
         * Null when the order carries no off_code. Response_discount.OffCodeBean extends this
         * OffCodeDTO with a code.
         */
        @SerializedName("off_code")
        private OffCodeDTO offCode;

        public int getId() {
            return id;
        }

        public RestaurantDTO getRestaurant() {
            return restaurant;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public String getDate() {
            return date;
        }

        public int getTotal() {
            return total;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean isPayed() {
            return payed;
        }

        public int getPaymethod() {
            return paymethod;
        }

        public String getAddress() {
            return address;
        }

        public StatusDTO getStatus() {
            return status;
        }

        public int getDeliveryCost() {
            return deliveryCost;
        }

        public int getDiscount() {
            return discount;
        }

        public OffCodeDTO getOffCode() {
            return offCode;
        }

        /**
         * The restaurant with its id, name and integer tax; tax reads 0 when absent.
         */
        public static class RestaurantDTO implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("tax")
            private int tax;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getTax() {
                return tax;
            }
        }

        public static class StatusDTO implements Serializable {

            @SerializedName("message")
            private String message;

            public String getMessage() {
                return message;
            }
        }

        /**
         * Holds only the numbers and the type string, with no code text;
         * Response_discount.OffCodeBean adds that.
         */
        public static class OffCodeDTO implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("type")
            private String type;
            @SerializedName("value")
            private int value;
            @SerializedName("maximum")
            private int maximum;
            @SerializedName("minimum")
            private int minimum;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public int getValue() {
                return value;
            }

            public int getMaximum() {
                return maximum;
            }

            public int getMinimum() {
                return minimum;
            }
        }

        public static class ListDTO implements Serializable {

            @SerializedName("food")
            private FoodDTO food;
            /**
             * The quantity comes wrapped in its own object, so the count is read as
             * getQuantity().getQuantity().
             */
            @SerializedName("quantity")
            private QuantityDTO quantity;

            public FoodDTO getFood() {
                return food;
            }

            public QuantityDTO getQuantity() {
                return quantity;
            }

            public static class FoodDTO implements Serializable {

                @SerializedName("name")
                private String name;
                @SerializedName("price")
                private int price;

                public String getName() {
                    return name;
                }

                public int getPrice() {
                    return price;
                }
            }

            public static class QuantityDTO implements Serializable {

                @SerializedName("quantity")
                private int quantity;

                public int getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
