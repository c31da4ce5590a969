/*
 * Gson target for a status, a message and an integer id. Gson leaves primitives at their defaults,
 * so id reads 0 when the key is missing.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class Response_final_order {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private int id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }
}
