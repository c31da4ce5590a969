/*
 * Gson target for a status, a message and a user flag. Response_add_rate and Response_likes reuse
 * it, and the user flag reads false when its key is absent.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class Response_check_number {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("user")
    private boolean user;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isUser() {
        return user;
    }
}
