/*
 * Holds one shared list of city records. The list is filled either by copying home-response city
 * beans through a Gson JSON round trip or by parsing a JSON array string. removeInstance empties
 * the list and drops the static reference, and the next getInstance call builds a fresh, empty
 * holder.
 */
package ir.lanvotix.bir_food.classes;

import com.google.gson.Gson;

import ir.lanvotix.bir_food.ResponseHometest;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    private static CityList instance=new CityList();
    private List<CitiesBean>cities=new ArrayList<>();
    public static CityList getInstance() {
        if(instance==null){
            instance=new CityList();
        }
        return instance;
    }
public void removeInstance(){
    cities.clear();
        instance=null;
    }
    public List<CitiesBean> getCities() {
        return cities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public void setFromResponseHome(List<ResponseHometest.CitiesBean> citiesBeans) {
        Gson gson = new Gson();
        String json = gson.toJson(citiesBeans);
        CitiesBean[] tmp = gson.fromJson(json,CitiesBean[].class);

        // Clearing and refilling reuses the list object currently held, so a list obtained earlier
        // from getCities shows the new cities.
        cities.clear();
        for (int i = 0;i<tmp.length;i++){
            cities.add(tmp[i]);
        }
    }
    public void setFromString(String citiesBeans) {
        Gson gson = new Gson();
        CitiesBean[] tmp = gson.fromJson(citiesBeans,CitiesBean[].class);
        cities.clear();
        for (int i = 0;i<tmp.length;i++){
            cities.add(tmp[i]);
        }
    }
}
