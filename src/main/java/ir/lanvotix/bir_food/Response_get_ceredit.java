/*
 * Gson target for a status, a message and an integer credit. Credit reads 0 when its key is
 * absent, and Gson throws if the value is not a whole number.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class Response_get_ceredit {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("credit")
    private int credit;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCredit() {
        return credit;
    }
}
