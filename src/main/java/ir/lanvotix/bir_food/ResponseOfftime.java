/*
 * Gson target for a reply whose status is read as a string and whose offtime object fills the
 * nested bean of OffTimeEntry.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.classes.OffTimeEntry;

public class ResponseOfftime {

    @SerializedName("status")
    private String status;
    @SerializedName("offtime")
    private OffTimeEntry.OfftimeBean offtime;

    public String getStatus() {
        return status;
    }

    public OffTimeEntry.OfftimeBean getOfftime() {
        return offtime;
    }
}
