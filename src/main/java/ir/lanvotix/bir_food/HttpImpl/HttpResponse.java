/*
 * Declares HttpResponse as a public class with no fields or methods.
 */
package ir.lanvotix.bir_food.HttpImpl;

public class HttpResponse {

}
