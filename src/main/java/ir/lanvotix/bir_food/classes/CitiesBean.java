/*
 * Gson target for the id and name of a city. Its setters let a city be built or changed in code;
 * ResponseFindCity and UserAddress both use it.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.annotations.SerializedName;

public class CitiesBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
