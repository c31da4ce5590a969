/*
 * Holds eight values that describe one discounted food row. The constructor sets all eight, and
 * there is a getter and a setter for each.
 */
package ir.lanvotix.bir_food;

public class foodoff_list_entry {
    private String food_name;
    private String food_res_name;
    private int food_limit;
    private int food_discount;
    private int food_count;
    private int food_cost;
    /**
     * Unlike the other counts, food_number is a String, so it is stored exactly as given.
     */
    private String food_number;
    private String food_image;



    /**
     * The parameters come in this order: name, res_name, limit, discount, count, cost, number,
     * image. The four ints and the pairs of Strings have matching types, so swapping two of them
     * still compiles.
     */
    public foodoff_list_entry(String name, String res_name, int limit, int discount, int count, int cost, String number, String image ) {
        this.food_name=name;
        this.food_res_name=res_name;
        this.food_limit=limit;
        this.food_discount=discount;
        this.food_count=count;
        this.food_cost=cost;
        this.food_number=number;
        this.food_image=image;
    }

    /**
     * Returns the stored cost unchanged; no discount is applied here.
     */
    public int getFood_cost() {
        return food_cost;
    }

    public void setFood_cost(int food_cost) {
        this.food_cost = food_cost;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getFood_res_name() {
        return food_res_name;
    }

    public void setFood_res_name(String food_res_name) {
        this.food_res_name = food_res_name;
    }

    public int getFood_limit() {
        return food_limit;
    }

    public void setFood_limit(int food_limit) {
        this.food_limit = food_limit;
    }

    /**
     * The discount is stored as an int and no range is checked, in the getter or in its setter.
     */
    public int getFood_discount() {
        return food_discount;
    }

    public void setFood_discount(int food_discount) {
        this.food_discount = food_discount;
    }

    public int getFood_count() {
        return food_count;
    }

    public void setFood_count(int food_count) {
        this.food_count = food_count;
    }

    public String getFood_number() {
        return food_number;
    }

    public void setFood_number(String food_number) {
        this.food_number = food_number;
    }

    public String getFood_image() {
        return food_image;
    }

    public void setFood_image(String food_image) {
        this.food_image = food_image;
    }
}
