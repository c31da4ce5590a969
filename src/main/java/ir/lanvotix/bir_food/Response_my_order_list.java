/*
 * Declares no fields or methods, so its instances carry no data.
 */
package ir.lanvotix.bir_food;

public class Response_my_order_list {
}
