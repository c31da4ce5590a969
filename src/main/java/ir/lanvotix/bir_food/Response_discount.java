package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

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

    public static class OffCodeBean {

        @SerializedName("id")
        private int id;
        @SerializedName("code")
        private String code;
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

        public String getCode() {
            return code;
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
}
