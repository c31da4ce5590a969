/*
 * A plain holder for an address, a phone and a selection flag; only the address and the flag have
 * setters.
 */
package ir.lanvotix.bir_food;

public class addres_list_entry {
    private String address;
    private String phone;
    /**
     * Starts false, since the constructor does not set it.
     */
    private boolean select_flag;

    public addres_list_entry(String address, String phone) {
        this.address = address;
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect_flag() {
        return select_flag;
    }

    public void setSelect_flag(boolean select_flag) {
        this.select_flag = select_flag;
    }
}
