/*
 * Holds one basket row for food_confirmed_list_adapter: id, name, unit price in food_status, a
 * per-order limit where 0 means no limit, a discount percent, and the quantity as a decimal string
 * that the adapter parses and rewrites on each button click.
 */
package ir.lanvotix.bir_food;

public class food_confirmed_list_entry {
    private String food_id;
    private String food_name;
    private int food_status;
    private int food_limit;
    private int food_discount;
    private String food_number;

    /**
     * Leaves the id null and the limit and discount at 0, so the adapter shows no discounted price
     * and applies no quantity limit to such an entry.
     */
    public food_confirmed_list_entry(String food_name, int food_status, String food_number) {
        this.food_name = food_name;
        this.food_status = food_status;
        this.food_number = food_number;
    }

    public food_confirmed_list_entry(String food_id,
                                     String food_name, int food_status,
                                     int food_limit, int food_discount,
                                     String food_number) {
        this.food_id = food_id;
        this.food_name = food_name;
        this.food_status = food_status;
        this.food_limit = food_limit;
        this.food_discount = food_discount;
        this.food_number = food_number;

    }

    public int getFood_limit() {
        return food_limit;
    }

    public void setFood_limit(int food_limit) {
        this.food_limit = food_limit;
    }

    public int getFood_discount() {
        return food_discount;
    }

    public void setFood_discount(int food_discount) {
        this.food_discount = food_discount;
    }

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public int getFood_status() {
        return food_status;
    }

    public void setFood_status(int food_status) {
        this.food_status = food_status;
    }

    public String getFood_number() {
        return food_number;
    }

    /**
     * The adapter stores String.valueOf of the new count here, keeping the value parseable for the
     * next click.
     */
    public void setFood_number(String food_number) {
        this.food_number = food_number;
    }
}
