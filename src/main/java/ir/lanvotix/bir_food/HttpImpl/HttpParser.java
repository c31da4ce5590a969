/*
 * Declares a public class in the HttpImpl package that has no members.
 */
package ir.lanvotix.bir_food.HttpImpl;

public class HttpParser {

    }
