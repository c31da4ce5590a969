/*
 * Mutable holder of an address's id, name and phone, written and read through plain setters and
 * getters with no checks; id is 0 until set.
 */
package ir.lanvotix.bir_food;

public class Address {
    private long id;
    private String name;
    private String phone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
