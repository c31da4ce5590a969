/*
 * Keeps one shared list of the user's addresses plus a selected position in it. Three loaders take
 * response address beans, from the home page or from an address-setting response, and turn them
 * into UserAddress objects through a Gson JSON round trip. Each loader replaces the list contents
 * in place. removeInstance empties the list, resets the position to 0 and drops the static
 * reference, after which getInstance builds a new holder.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.ResponseHomePage;
import ir.lanvotix.bir_food.Responses.ResponseSetAddresses;

import java.util.ArrayList;
import java.util.List;

public class UserAdressValues {
    @SerializedName("instance")
    private static UserAdressValues instance=new UserAdressValues();
    @SerializedName("userAdresses")
    private ArrayList<UserAddress> userAdresses=new ArrayList<>();
    @SerializedName("address_poition")
    private int address_poition=0;

    public static UserAdressValues getInstance() {
        if(instance==null)
            instance=new UserAdressValues();
        return instance;
    }
    public void removeInstance(){
        userAdresses.clear();
        address_poition=0;
        instance=null;
    }

    public ArrayList<UserAddress> getUserAdresses() {
        return userAdresses;
    }

    public void setUserAdresses(ArrayList<UserAddress> userAdresses) {
        this.userAdresses = userAdresses;
    }


    public int getAddress_poition() {
        return address_poition;
    }

    public void setAddress_poition(int address_poition) {
        this.address_poition = address_poition;
    }

    public void setFromResponse(List<ResponseHomePage.UserAdressesBean> userAdressesBeans) {
        Gson gson = new Gson();
        String json = gson.toJson(userAdressesBeans);
        UserAddress[] tmp = gson.fromJson(json,UserAddress[].class);

        // Clearing and refilling keeps the list object currently held, so a list returned earlier
        // by getUserAdresses shows the new addresses.
        userAdresses.clear();
        for (int i = 0;i<tmp.length;i++){
            userAdresses.add(tmp[i]);
        }
    }

    public void setFromResponse2(List<ResponseSetAddresses.UserAdressesBean> userAdressesBeans) {
        Gson gson = new Gson();
        String json = gson.toJson(userAdressesBeans);
        UserAddress[] tmp = gson.fromJson(json,UserAddress[].class);
        userAdresses.clear();
        for (int i = 0;i<tmp.length;i++){
            userAdresses.add(tmp[i]);
        }
    }
    public void setFromResponseNewAddress(List<ResponseSetAddresses.UserAdressesBean> userAdressesBeans) {
        Gson gson = new Gson();
        String json = gson.toJson(userAdressesBeans);
        UserAddress[] tmp = gson.fromJson(json,UserAddress[].class);

        userAdresses.clear();
        for (int i = 0;i<tmp.length;i++){
            userAdresses.add(tmp[i]);
        }
    }
}
