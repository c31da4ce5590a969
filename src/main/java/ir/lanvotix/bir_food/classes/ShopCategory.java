/*
 * Gson target for the restaurants and rcats keys, typed with the same nested beans as
 * ResponseShopByCategory.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;

import java.util.List;

public class ShopCategory {

    @SerializedName("restaurants")
    private List<ResponseShopByCategory.RestaurantsBean> restaurants;
    @SerializedName("rcats")
    private List<ResponseShopByCategory.RcatsBean> rcats;
}
