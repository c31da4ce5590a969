/*
 * Holds a title, a number and a selected flag, all set once in the constructor; only title and
 * number have getters.
 */
package ir.lanvotix.bir_food;

public class Rcv_alert_entry {
    private boolean selected;
    private String title;
    private int number;

    public Rcv_alert_entry(boolean selected, String title, int number) {
        this.selected = selected;
        this.title = title;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }
}
