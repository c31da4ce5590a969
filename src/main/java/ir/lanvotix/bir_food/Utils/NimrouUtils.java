/*
 * Converts a home-page last-order record into an orders record by writing it to JSON with Gson and
 * parsing that JSON back as the target type.
 */
package ir.lanvotix.bir_food.Utils;

import com.google.gson.Gson;

import ir.lanvotix.bir_food.ResponseHomePage;
import ir.lanvotix.bir_food.Responses.ResponseOrders;

public class NimrouUtils {
    public ResponseOrders.OrdersDTO convertOrderBean(ResponseHomePage.LastOrdersDTO lastOrdersDTO) {
        Gson gson = new Gson();
        String myJson = gson.toJson(lastOrdersDTO);
        return gson.fromJson(myJson, ResponseOrders.OrdersDTO.class);
    }
}
