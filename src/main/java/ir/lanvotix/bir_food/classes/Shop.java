/*
 * Keeps one shared shop entry, filled from either a home-page restaurant bean or a category-list
 * restaurant bean. Each bean is written to JSON with Gson and read back as a ShopEntry. Each
 * setter replaces the whole entry. removeInstance nulls the entry and the static reference, so a
 * later getInstance returns a fresh, empty holder.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.ResponseHomePage;
import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;

public class Shop {

    @SerializedName("instance")
    private static Shop instance=new Shop();
    @SerializedName("shopEntry")
    private ShopEntry shopEntry;

    public static Shop getInstance() {
        if(instance==null) {
            instance = new Shop();
        }
        return instance;
    }
    public void removeInstance(){
        shopEntry=null;
        instance=null;
    }
    public void setShopFromResponse(ResponseHomePage.RestaurantsBeanX.RestaurantsBean restaurant) {
        Gson gson=new Gson();
        String myJson = gson.toJson(restaurant);
        shopEntry=gson.fromJson(myJson,ShopEntry.class);
    }

    public void setShopFromShopList(ResponseShopByCategory.RestaurantsBean restaurantsBeans) {
        Gson gson=new Gson();
        String myJson = gson.toJson(restaurantsBeans);
        shopEntry=gson.fromJson(myJson,ShopEntry.class);
    }

    public ShopEntry getShopEntry() {
        return shopEntry;
    }

    public void setShopEntry(ShopEntry shopEntry) {
        this.shopEntry = shopEntry;
    }
}
