/*
 * Gson target for a status, a message and an offCode object, which stays null when the reply has
 * no such key.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.Responses.ResponseOrders;

public class Response_discount {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("offCode")
    private OffCodeBean offCode;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OffCodeBean getOffCode() {
        return offCode;
    }

    /**
     * An off code: the order's off code with its text.
     */
    public static class OffCodeBean extends ResponseOrders.OrdersDTO.OffCodeDTO {

        /**
         * OffCodeDTO supplies id, type, value, maximum and minimum; with this field added, the
         * bean is still Serializable through that parent.
         */
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }
}
