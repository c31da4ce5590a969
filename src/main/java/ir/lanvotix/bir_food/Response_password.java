/*
 * Gson target for a status and message plus a name, a family, a credit and two address numbers,
 * all read through getters.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

public class Response_password {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("name")
    private String name;
    @SerializedName("family")
    private String family;
    @SerializedName("credit")
    private int credit;
    /**
     * Both address numbers are ints that read 0 when absent, so a 0 cannot tell a missing key from
     * a real zero.
     */
    @SerializedName("addressesCount")
    private int addressesCount;
    @SerializedName("addressesId")
    private int addressesId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public int getCredit() {
        return credit;
    }

    public int getAddressesCount() {
        return addressesCount;
    }

    public int getAddressesId() {
        return addressesId;
    }
}
