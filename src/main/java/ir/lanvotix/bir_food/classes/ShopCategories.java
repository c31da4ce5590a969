/*
 * Keeps one shared category result, converted from a whole shop-by-category response into a
 * ShopCategory through a Gson JSON round trip. The field named shopEntry holds that ShopCategory.
 * removeInstance clears the field and the static reference, and getInstance then builds an empty
 * replacement.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;

public class ShopCategories {

    @SerializedName("instance")
    private static ShopCategories instance=new ShopCategories();
    @SerializedName("shopEntry")
    private ShopCategory shopEntry;

    public static ShopCategories getInstance() {
        if(instance==null) {
            instance = new ShopCategories();
        }
        return instance;
    }
    public void removeInstance(){
        shopEntry=null;
        instance=null;
    }
    public void setShopFromCategory(ResponseShopByCategory restaurant) {
        Gson gson=new Gson();
        String myJson = gson.toJson(restaurant);
        shopEntry=gson.fromJson(myJson,ShopCategory.class);
    }


    public ShopCategory getShopEntry() {
        return shopEntry;
    }

    public void setShopEntry(ShopCategory shopEntry) {
        this.shopEntry = shopEntry;
    }
}
