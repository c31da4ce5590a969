/*
 * Holds a food item's name, a food_foods text, an int food_status, an int food_image and a
 * quantity string, with getters and setters and no logic.
 */
package ir.lanvotix.bir_food;

public class food_list_entry {

    private String food_name ;
    private String food_foods;
    private int food_status;
    private int food_image;
    /**
     * Kept as a String, as in food_confirmed_list_entry, whose adapter parses the quantity with
     * Integer.parseInt.
     */
    private String food_number;
    public food_list_entry(String food_name , String food_foods , int food_status , int food_image ,String food_number) {
        this.food_name = food_name ;
        this.food_foods = food_foods ;
        this.food_status = food_status;
        this.food_image = food_image ;
        this.food_number = food_number;
    }

    public String getFood_number ()  {return food_number;}

    public void setFood_number(String food_number){
        this.food_number = food_number;
    }
    public String getfood_name()
    { return food_name;}

    public void setfood_name (String food_name) {
        this.food_name = food_name;
    }

    public String getfood_foods(){
        return food_foods;
    }

    public void setfood_foods (String food_foods){
        this.food_foods = food_foods;
    }

    public int getfood_status(){
        return food_status;
    }

    public void setfood_status(int food_status){
        this.food_status = food_status;
    }

    /**
     * There is no setter, so the image value is fixed at construction.
     */
    public int getfood_image(){
        return food_image ;
    }



}
