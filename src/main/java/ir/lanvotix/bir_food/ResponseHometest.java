/*
 * Holds a city's id and name for Gson; neither field has a getter.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class ResponseHometest {

    public static class CitiesBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
    }
}
