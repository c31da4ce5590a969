/*
 * Holds one restaurant row: four Strings for the name, foods, address and status, and an int
 * image. The constructor takes all five in that order. Each String has a getter and a setter,
 * while the image has only a getter.
 */
package ir.lanvotix.bir_food;

public class resturan_list_entry {
    private String resturan_name;
    private String resturan_foods;
    private String resturan_address;
    private String resturan_status;

    /**
     * Unlike the other fields, the image is an int. It is set only by the constructor, because it
     * has no setter.
     */
    private int resturan_image;

    public resturan_list_entry(String resturan_name, String resturan_foods, String resturan_address, String resturan_status, int resturan_image) {
        this.resturan_name=resturan_name;
        this.resturan_foods=resturan_foods;
        this.resturan_address=resturan_address;
        this.resturan_status=resturan_status;
        this.resturan_image=resturan_image;
    }
    public String getResturan_name() {
        return resturan_name;
    }
    public void setResturan_name(String resturan_name) {
        this.resturan_name = resturan_name;
    }
    public String getResturan_foods() {
        return resturan_foods;
    }
    public void setResturan_foods(String resturan_foods) {
        this.resturan_foods = resturan_foods;
    }
    public String getResturan_address() {
        return resturan_address;
    }

    public void setResturan_address(String resturan_address) {
        this.resturan_address = resturan_address;
    }
    public String getResturan_status() {
        return resturan_status;
    }
    public void setResturan_status(String resturan_status) {
        this.resturan_status = resturan_status;
    }
    /**
     * Returns the int given at construction; nothing can change it later.
     */
    public  int getResturan_image() {
        return resturan_image;
    }


}
