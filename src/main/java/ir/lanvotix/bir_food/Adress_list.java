package ir.lanvotix.bir_food;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the user's address strings, in the order of address_list_adapter.
 */
public class Adress_list {

    private static Adress_list instance = new Adress_list();
    private List<String> addresses = new ArrayList<>();

    public static Adress_list getInstance() {
        if (instance == null) {
            instance = new Adress_list();
        }
        return instance;
    }

    public void add_addres(String address) {
        addresses.add(address);
    }

    public void remove_address(int position) {
        // The server's addresses are shown without being added here, so the index may be past the end.
        if (position < addresses.size()) {
            addresses.remove(position);
        }
    }
}
