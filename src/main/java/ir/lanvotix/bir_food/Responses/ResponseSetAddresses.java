package ir.lanvotix.bir_food.Responses;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.classes.CitiesBean;

import java.util.List;

public class ResponseSetAddresses {

    @SerializedName("userAddressesCount")
    private int userAddressesCount;
    @SerializedName("addressPosition")
    private int addressPosition;
    @SerializedName("addressId")
    private int addressId;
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

    public static class UserAdressesBean {

        @SerializedName("id")
        private int id;
        @SerializedName("address")
        private String address;
        @SerializedName("phone")
        private String phone;
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;
        @SerializedName("city")
        private CitiesBean city;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public CitiesBean getCity() {
            return city;
        }
    }
}
