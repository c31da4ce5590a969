/*
 * Holds the cart being built into an order: restaurant, address, payment and discount settings,
 * plus a list of FoodListBean items. Callers add items with setFood_list, change counts with
 * edit_Food_list, then call check_list to drop zero counts. The sum methods walk the whole list on
 * each call instead of keeping running totals. getTotal_cost, getFoodPackagingCost and
 * getFoodOffDiscount also write their result back into a field.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order shared through getInstance. Every value belongs to its order, so removeInstance
 * drops them all and Gson sends them all.
 */
public class Order implements Serializable {
    /**
     * Gson skips static fields by default, so this name does not appear in serialized output
     * despite the annotation. It is created eagerly and recreated by getInstance after
     * removeInstance nulls it.
     */
    @SerializedName("instance")
    private static Order instance = new Order();
    @SerializedName("send_order")
    private String send_order;
    @SerializedName("restaurant_name")
    private String restaurant_name;
    @SerializedName("restaurant_id")
    private int restaurant_id;
    /**
     * Not kept in step with food_list. It holds whatever getTotal_cost, getFoodOffDiscount or
     * setTotal_cost last wrote.
     */
    @SerializedName("total_cost")
    private int total_cost;
    @SerializedName("delivery_cost")
    private int delivery_cost = 0;
    @SerializedName("cost_for_delivery_cost")
    private int cost_for_delivery_cost;

    @SerializedName("tax_percent")
    private int tax_percent = 0;

    @SerializedName("dicount_resturant_percent")
    private int dicount_resturant_percent = 0;

    @SerializedName("min_order")
    private int min_order = 0;


    @SerializedName("offCode")
    private Response_discount.OffCodeBean offCode=null ;

    @SerializedName("order_type")
    private int order_type = 0;
    @SerializedName("offTime_id")
    private int offTime_id = 0;
    @SerializedName("Address")
    private String Address;

    @SerializedName("PhoneNecessary")
    private String PhoneNecessary;

    @SerializedName("Phone")
    private String Phone;
    @SerializedName("cash_payment")
    private boolean cashPayment ;
    @SerializedName("payMethode")
    private int payMethode;
    @SerializedName("cash_payment_discounted")
    private boolean cashPaymentDiscounted ;
    @SerializedName("Address_Id")
    private int Address_Id;
    @SerializedName("ExtraDescription")
    private String ExtraDescription = " ";
    @SerializedName("Discount")
    private String Discount = "";

    @SerializedName("Discount_percent")
    private int Discount_percent = 0;
    /**
     * Set only by getFoodPackagingCost or setPackagingCost, and stays 0 until one of them runs.
     */
    @SerializedName("packagingCost")
    private int packagingCost = 0;

    @SerializedName("food_list")
    private List<FoodListBean> food_list = new ArrayList<>();

    /**
     * Returns the same object until removeInstance runs. The next call then builds a fresh Order
     * with all field defaults, which is how every setting gets reset.
     */
    public static Order getInstance() {

        if (instance == null) {
            instance = new Order();

        }

        return instance;

    }

    /**
     * Clears the list before dropping the reference, so a holder of the old instance sees no
     * items.
     */
    public void removeInstance() {
        food_list.clear();

        instance = null;

    }

    /**
     * True as soon as any item is present, even one whose count is 0 before check_list has run.
     */
    public boolean check_food_selected() {
        if (food_list.size() != 0)
            return true;
        return false;
    }

    /**
     * Builds a one-line summary that starts with a space and adds "count عدد name , " per item,
     * keeping the trailing separator. An empty list gives " ". For example, items 2 of A and 1 of
     * B give " 2 عدد A , 1 عدد B , ".
     */
    public String getfoodListText() {
        String a = " ";
        for (int i = 0; i < food_list.size(); i++) {
            a += food_list.get(i).getNumber() + " عدد " + food_list.get(i).getName() + " , ";
        }

        return a;
    }

    public int getCost_for_delivery_cost() {
        return cost_for_delivery_cost;
    }

    public void setCost_for_delivery_cost(int cost_for_delivery_cost) {
        this.cost_for_delivery_cost = cost_for_delivery_cost;
    }

    public String get_Send_order() {
        return send_order;
    }

    public void setSend_order(String send_order) {
        this.send_order = send_order;
    }

    public Response_discount.OffCodeBean getOffCode() {
        return offCode;
    }

    public void setOffCode(Response_discount.OffCodeBean offCode) {
        this.offCode = offCode;
    }

    public int getMin_order() {
        return min_order;
    }

    public void setMin_order(int min_order) {
        this.min_order = min_order;
    }

    public int getDicount_resturant_percent() {
        return dicount_resturant_percent;
    }

    public void setDicount_resturant_percent(int dicount_resturant_percent) {
        this.dicount_resturant_percent = dicount_resturant_percent;
    }

    public int getDiscount_percent() {
        return Discount_percent;
    }

    public void setDiscount_percent(int discount_percent) {
        this.Discount_percent = discount_percent;
    }

    public int getTax_percent() {
        return tax_percent;
    }

    public void setTax_percent(int tax_percent) {
        this.tax_percent = tax_percent;
    }

    public int getDelivery_cost() {
        return delivery_cost;
    }

    public void setDelivery_cost(int delivery_cost) {
        this.delivery_cost = delivery_cost;
    }

    public int get_Food_list_size() {
        return food_list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to get_Food_list_size() minus 1.
     */
    public FoodListBean getFood_list(int i) {
        return food_list.get(i);
    }

    /**
     * Appends without checking IDs. check_exist_food and get_food_number stop at the first match,
     * while edit_Food_list changes every match, so duplicate IDs make them disagree.
     */
    public void setFood_list(FoodListBean food_list) {
        this.food_list.add(food_list);
    }

    /**
     * Every item's ID must be non-null, since equals is called on it.
     */
    public boolean check_exist_food(String id) {
        boolean r = false;
        for (int i = 0; i < food_list.size(); i++) {
            if (food_list.get(i).getID().equals(id)) {

                r = true;
                break;
            }
        }
        return r;
    }

    /**
     * Returns 0 both when the ID is absent and when it is present with count 0.
     */
    public int get_food_number(String id) {
        int n = 0;
        for (int i = 0; i < food_list.size(); i++) {
            if (food_list.get(i).getID().equals(id)) {

                n = food_list.get(i).getNumber();
                break;
            }
        }
        return n;

    }

    /**
     * Adds n, which may be negative, to every item with this ID. An absent ID changes nothing, and
     * counts are not clamped.
     */
    public void edit_Food_list(String id, int n) {
        for (int i = 0; i < food_list.size(); i++) {
            if (food_list.get(i).getID().equals(id)) {
                int t = food_list.get(i).getNumber();
                food_list.get(i).setNumber(t + n);
            }
        }

    }

    /**
     * Removes only counts equal to 0. A count pushed below 0 by edit_Food_list stays in the list.
     */
    public void check_list() {

        for (int i = 0; i < food_list.size(); i++) {

            if (food_list.get(i).getNumber() == 0) {
                food_list.remove(i);
                // the next item has shifted into this index
                i--;
            }

        }
    }

    /**
     * Sum of unit cost times count. For example, 2 items at 30,000 and 1 at 15,000 give 75,000.
     */
    public int getTotal_cost() {

        int a = 0;
        for (int i = 0; i < food_list.size(); i++) {
            a += food_list.get(i).getCost() * food_list.get(i).getNumber();
        }
        total_cost = a;
        return a;
    }
    public int getFoodPackagingCost() {
        int a = 0;
        for (int i = 0; i < food_list.size(); i++) {
            a += food_list.get(i).getPackagingCost() * food_list.get(i).getNumber();
        }
        packagingCost = a;
        return a;
    }

    /**
     * The per-unit discount is truncated by integer division before it is multiplied by the count.
     * Cost 12,345 at 10 percent gives 1,234 per unit, so 3,702 for three.
     */
    public int getfood_discount() {

        int a = 0;
        for (int i = 0; i < food_list.size(); i++) {
            a += (food_list.get(i).getCost() * food_list.get(i).getDiscount() / 100) * food_list.get(i).getNumber();


        }
        return a;
    }

    /**
     * Same sum as getfood_discount, but it also overwrites total_cost with the discount sum,
     * replacing any value getTotal_cost stored.
     */
    public int getFoodOffDiscount() {

        int a = 0;
        for (int i = 0; i < food_list.size(); i++) {
            a += (food_list.get(i).getCost() * food_list.get(i).getDiscount() / 100) * food_list.get(i).getNumber();


        }
        total_cost = a;
        return a;
    }

    public void setTotal_cost(int total_cost) {
        this.total_cost = total_cost;
    }

    public int getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(int restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOffTime_id() {
        return offTime_id;
    }

    public void setOffTime_id(int offTime_id) {
        this.offTime_id = offTime_id;
    }

    public String get_ExtraDescription() {
        return ExtraDescription;
    }

    public void set_ExtraDescription(String extraDescription) {
        ExtraDescription = extraDescription;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAddress_Id() {
        return Address_Id;
    }

    public void setAddress_Id(int address_Id) {
        this.Address_Id = address_Id;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public boolean isCashPayment() {
        return cashPayment;
    }

    public void setCashPayment(boolean cashPayment) {
        this.cashPayment = cashPayment;
    }


    public boolean isCashPaymentDiscounted() {
        return cashPaymentDiscounted;
    }

    public void setCashPaymentDiscounted(boolean cashPaymentDiscounted) {
        this.cashPaymentDiscounted = cashPaymentDiscounted;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getPhoneNecessary() {
        return PhoneNecessary;
    }

    public void setPhoneNecessary(String phoneNecessary) {
        this.PhoneNecessary = phoneNecessary;
    }

    public int getPayMethode() {
        return payMethode;
    }

    public void setPayMethode(int payMethode) {
        this.payMethode = payMethode;
    }

    public int getPackagingCost() {
        return packagingCost;
    }

    public void setPackagingCost(int packagingCost) {
        this.packagingCost = packagingCost;
    }

    /**
     * One cart line. ID matches the food, Cost and packagingCost are per unit, Number is the
     * count, and Discount is a percent of Cost, as the sums in Order use them.
     */
    public static class FoodListBean implements Serializable {
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Cost")
        private int Cost;
        @SerializedName("Discount")
        private int Discount = 0;
        @SerializedName("Number")
        private int Number;
        @SerializedName("Limit")
        private int Limit = 0;
        @SerializedName("oofId")
        private int oofId = 0;
        @SerializedName("packagingCost")
        private int packagingCost = 0;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public int getCost() {
            return Cost;
        }

        public void setCost(int Cost) {
            this.Cost = Cost;
        }

        public int getDiscount() {
            return Discount;
        }

        public void setDiscount(int discount) {
            this.Discount = discount;
        }

        public int getLimit() {
            return Limit;
        }

        public void setLimit(int limit) {
            this.Limit = limit;
        }

        public int getOofId() {
            return oofId;
        }

        public void setOofId(int oofId) {
            this.oofId = oofId;
        }

        public int getPackagingCost() {
            return packagingCost;
        }

        public void setPackagingCost(int packagingCost) {
            this.packagingCost = packagingCost;
        }
    }
}
