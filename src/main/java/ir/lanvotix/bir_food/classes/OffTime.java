/*
 * Keeps one shared off-time entry. The entry is built from a home-page off-time bean through a
 * Gson JSON round trip, or it is set directly. removeInstance nulls the entry and the static
 * reference, so the next getInstance call creates an empty holder.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.ResponseHomePage;

public class OffTime {

    @SerializedName("instance")
    private static OffTime instance=new OffTime();
    @SerializedName("shopEntry")
    private OffTimeEntry offTimeEntry;

    public static OffTime getInstance() {
        if(instance==null) {
            instance = new OffTime();
        }
        return instance;
    }
    public void removeInstance(){
        offTimeEntry=null;
        instance=null;
    }
    public void setOffTimeFromResponse(ResponseHomePage.OfftimeBeanX offtimeBean) {
        Gson gson=new Gson();
        String myJson = gson.toJson(offtimeBean);
        // Fields are matched by their JSON names, so target fields with no counterpart keep their
        // default values.
        offTimeEntry=gson.fromJson(myJson,OffTimeEntry.class);
    }


    public OffTimeEntry getOffTimeEntry() {
        return offTimeEntry;
    }

    public void setOffTimeEntry(OffTimeEntry offTimeEntry) {
        this.offTimeEntry = offTimeEntry;
    }
}
