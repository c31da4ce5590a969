/*
 * Callback that receives a server response body as a string.
 */
package ir.lanvotix.bir_food;

public interface VolleyCallback {
    void onSuccess(String result);

}
