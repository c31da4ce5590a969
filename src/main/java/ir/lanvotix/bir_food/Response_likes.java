package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class Response_likes {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
