/*
 * Gson target for the user's saved addresses with their count, a position and an address id. Each
 * entry is a UserAddress, parsed under the subclass UserAdressesBean.
 */
package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.classes.UserAddress;

import java.util.List;

public class ResponseSetAddresses {

    @SerializedName("userAddressesCount")
    private int userAddressesCount;
    @SerializedName("addressPosition")
    private int addressPosition;
    @SerializedName("addressId")
    private int addressId;
    /**
     * Null when the key is missing. The key string must match the reply exactly, whatever the
     * field is called.
     */
    @SerializedName("userAdresses")
    private List<UserAdressesBean> userAdresses;

    public int getUserAddressesCount() {
        return userAddressesCount;
    }

    public int getAddressPosition() {
        return addressPosition;
    }

    public int getAddressId() {
        return addressId;
    }

    public List<UserAdressesBean> getUserAdresses() {
        return userAdresses;
    }

    /**
     * A saved address as the server sends it; copied into UserAddress.
     */
    public static class UserAdressesBean extends UserAddress {
    }
}
