/*
 * Gson target for one saved address with its id, text, phone, coordinates and city. Only the text
 * and phone have setters, so the id, coordinates and city stay as parsed.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.annotations.SerializedName;

public class UserAddress {

    @SerializedName("id")
    private int id;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    /**
     * Both coordinates read 0.0 when absent, so a missing location cannot be told apart from 0,0.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("city")
    private CitiesBean city;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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
