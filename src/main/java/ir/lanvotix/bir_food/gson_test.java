/*
 * Declares an empty public class with no fields or methods.
 */
package ir.lanvotix.bir_food;

public class gson_test {
}
