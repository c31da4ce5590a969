package ir.lanvotix.bir_food;

/**
 * A reply with only a status and its message, as Response_check_number has them.
 */
public class Response_likes extends Response_check_number {
}
