/*
 * Gson target for a boolean status and an offtime object. ResponseOfftime reuses the nested bean
 * but reads status as a string.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.annotations.SerializedName;

public class OffTimeEntry {

    @SerializedName("status")
    private boolean status;
    @SerializedName("offtime")
    private OfftimeBean offtime;

    public boolean isStatus() {
        return status;
    }

    public OfftimeBean getOfftime() {
        return offtime;
    }

    public static class OfftimeBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * The start date stays the string the server sends; nothing here parses it.
         */
        @SerializedName("startdate")
        private String startdate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartdate() {
            return startdate;
        }
    }
}
