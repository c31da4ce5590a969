/*
 * Pairs an id with a display name. toString returns the name, so an ArrayAdapter shows the name in
 * the spinner.
 */
package ir.lanvotix.bir_food;

public class Spinner_values {
    private String id;
    private String name;

    public Spinner_values(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
