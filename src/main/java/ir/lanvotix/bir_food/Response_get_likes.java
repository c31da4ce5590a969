/*
 * Gson target for a status, a message and two lists of strings under likes and addresses. Either
 * list is null, not empty, when its key is missing.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response_get_likes {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("likes")
    private List<String> likes;
    @SerializedName("addresses")
    private List<String> addresses;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getLikes() {
        return likes;
    }

    public List<String> getAddresses() {
        return addresses;
    }
}
