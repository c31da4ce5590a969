/*
 * Keeps one shared list of liked food ids, reached through getInstance by instance methods and
 * static helpers alike.
 */
package ir.lanvotix.bir_food;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the ids of the foods the user likes.
 */
public class Likes_list {

    private static Likes_list instance = new Likes_list();
    private List<String> likes = new ArrayList<>();

    public static Likes_list getInstance() {
        if (instance == null) {
            instance = new Likes_list();
        }
        return instance;
    }

    /**
     * Drops the shared object; the next getInstance builds a new one with an empty list.
     */
    public void removeInstance() {
        instance = null;
    }

    /**
     * Stores the given list itself, so later adds and removes change the caller's list too.
     */
    public void setLikes(List<String> likes) {
        this.likes = likes;
    }

    public boolean check_food_id_in_likes_list(String food_id) {
        return likes.contains(food_id);
    }

    public static void add_food_like_to_list(String food_id) {
        getInstance().likes.add(food_id);
    }

    public static void remove_food_like_form_list(String food_id) {
        getInstance().likes.remove(food_id);
    }
}
