/*
 * Static shared values: server endpoint addresses for requests, credit and payment, plus the user
 * preferences file name.
 */
package ir.lanvotix.bir_food;

public class Base_values {

    public static String BASE_URL = "https://shop.example/birfood/ajax";
    public static String URL_PAY = "https://shop.example";
    public static String URL_Cerdit = "https://shop.example/addCredit/" ;
    public static String URL_Payment = "https://shop.example/payment/";


    public static String sh_p_user = "USER_DETAIL";
}
