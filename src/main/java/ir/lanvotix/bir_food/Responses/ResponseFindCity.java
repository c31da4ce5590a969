/*
 * Gson target for a status, a message and one city, parsed into the shared CitiesBean with its id
 * and name. The city is null when its key is absent.
 */
package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.classes.CitiesBean;

public class ResponseFindCity {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("city")
    private CitiesBean city;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CitiesBean getCity() {
        return city;
    }
}
