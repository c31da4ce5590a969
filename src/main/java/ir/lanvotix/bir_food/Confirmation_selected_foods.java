/*
 * Shows the cart held in the shared Order for a last check before the order goes on. onCreate
 * calls ord.check_list(), builds one list entry per food, and hands the entries to
 * food_confirmed_list_adapter together with the total, food cost, discount, tax and packaging
 * TextViews, which the adapter fills in. An optional extra description is edited in a bottom sheet
 * and stored in Order through setDesription, which also updates a short preview.
 * btn_confirme_click requires a non-empty cart that meets the restaurant's minimum. It then either
 * fills Order from the user's saved address and opens final_order_page or, when there are no saved
 * addresses, opens Confirmation_Address2.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.app.BottomSheetDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.classes.UserAdressValues;

import java.util.ArrayList;
import java.util.List;

public class Confirmation_selected_foods extends AppCompatActivity {

    private RecyclerView RV_confirmed_foodlist;
    /**
     * Static, so one adapter reference is shared by all instances of this class; each onCreate
     * replaces it.
     */
    private static food_confirmed_list_adapter food_list;
    private Context context = this;
    Order ord;
    /**
     * Preview of the extra description; only setDesription writes to it.
     */
    TextView txt_extra_description;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_selected_foods);

        ord = Order.getInstance();

        txt_extra_description = findViewById(R.id.txt_extra_description);

        Button confirme = findViewById(R.id.btn_confirme);

        SharedPreferences sharedPreferences = this.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

        // The saved address count picks the button label. btn_confirme_click reads the same count
        // again and takes the matching branch: payment when an address is already on file, address
        // selection when none is.
        int user_address_size = sharedPreferences.getInt(getString(R.string.u_addresses_count), 0);

        if(user_address_size >0)
        {
            confirme.setText("ادامه سفارش - انتخاب نحوه پرداخت  ");

        }else
            confirme.setText("ادامه سفارش - انتخاب آدرس  ");


        ImageView btn_info = findViewById(R.id.info_btn);
        ImageView btn_back = findViewById(R.id.back_btn);

        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.layout_info_order, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                final Button btn_close = dialogView.findViewById(R.id.close_btn);
                alertDialogBuilder.setView(dialogView);
                final AlertDialog alert = alertDialogBuilder.create();

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                alert.show();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {

            RV_confirmed_foodlist = findViewById(R.id.RV_confirme_food);

            List<food_confirmed_list_entry> mylist = new ArrayList<>();
            // check_list runs on Order before its foods are read; btn_confirme_click also calls it
            // before using the list size.
            ord.check_list();

            TextView resturn_name = findViewById(R.id.resturan_name);
            resturn_name.setText(" سبد خرید - " + ord.getRestaurant_name());

            // Each food becomes one entry with its id, name, cost, limit, discount and count, and
            // the count is passed as a string.
            for (int i = 0; i < ord.get_Food_list_size(); i++) {
                Order.FoodListBean selectedfood = ord.getFood_list(i);
                food_confirmed_list_entry p = new food_confirmed_list_entry(
                        selectedfood.getID(),
                        selectedfood.getName(),
                        selectedfood.getCost(),
                        selectedfood.getLimit(),
                        selectedfood.getDiscount(),
                        String.valueOf(selectedfood.getNumber())
                );
                mylist.add(p);
            }

            TextView txt_total_costs = findViewById(R.id.txt_total_cost);
            TextView txt_total_costs_foods = findViewById(R.id.txt_foods_total_cost);
            TextView txt_total_tax = findViewById(R.id.txt_tax_cost);
            TextView txt_total_descount = findViewById(R.id.txt_discount_cost);
            TextView txt_total_packaging = findViewById(R.id.txt_foods_packaging_cost);

            // The adapter gets the order type and the five total TextViews so it can fill in the
            // totals itself.
            food_list = new food_confirmed_list_adapter(
                    mylist,
                    txt_total_costs,
                    ord.getOrder_type(),
                    txt_total_costs_foods,
                    txt_total_descount,
                    txt_total_tax,
                    txt_total_packaging

            );
            RV_confirmed_foodlist.setAdapter(food_list);
            RV_confirmed_foodlist.setLayoutManager(new LinearLayoutManager(this));
            RV_confirmed_foodlist.setHasFixedSize(true);

        } catch (Exception e) {

            // A failure while the list is being built is only printed, and the screen is left
            // without the food list.
            e.printStackTrace();
        }

    }


    /**
     * Opens a bottom sheet for the order's extra description, prefilled from Order. Every text
     * change is saved at once through setDesription, so closing with cancel keeps what was typed.
     * The add button saves the current text again and closes the sheet.
     */
    private void showAlertDialog(int rey_layout_dialog_example) {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(Confirmation_selected_foods.this);
        View view = getLayoutInflater().inflate(R.layout.layout_alert_description, null);
        mBottomSheetDialog.setContentView(view);
        Window window = mBottomSheetDialog.getWindow();
        // Allow the dialog to take focus and show the soft keyboard
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Keeps the soft keyboard up whenever the sheet's window has input focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        ImageButton btn_cancel = view.findViewById(R.id.cancel);

        final Button btn_set_description = view.findViewById(R.id.btn_add_description);

        final EditText edt_description = view.findViewById(R.id.edt_description);

        final Order ord = Order.getInstance();

        edt_description.setText(ord.get_ExtraDescription());

        edt_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String value = s.toString();

                setDesription(value,ord);
            }
        });

        mBottomSheetDialog.show();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        btn_set_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String value = edt_description.getText().toString();

                setDesription(value,ord);

                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Saves the full value in Order and shows a preview in txt_extra_description. The length test
     * uses the trimmed text, but the cut is taken from the untrimmed one: "no onions and less
     * salt" (23 chars) becomes "no onions and l ... ". Text that is empty or made only of spaces
     * shows the placeholder hint instead.
     */
    public void setDesription(String value,Order ord){

        ord.set_ExtraDescription(value);

        if(value.trim().length() > 15){
            value = value.substring(0,15) +" ... ";
            txt_extra_description.setText(value);

        }else if (value.trim().length() >0)
        {
            txt_extra_description.setText(value);

        }else
            txt_extra_description.setText(" افزودن توضیحات اضافی (اختیاری) ");

    }

    /**
     * Re-reads the cart after check_list, and an empty cart or a total below the restaurant's
     * minimum only shows a toast. Otherwise, when addresses are saved, the address at the current
     * UserAdressValues position supplies the address, its id and the phone for Order, delivery is
     * set to "1" and final_order_page opens. When none are saved, Confirmation_Address2 opens so
     * an address can be chosen.
     */
    public void btn_confirme_click(View view) {

        try {
            Order ord = Order.getInstance();
            ord.check_list();

            if (ord.get_Food_list_size() > 0) {


                // Equality passes: a total of 100000 against a minimum of 100000 continues, while
                // 99999 shows the toast.
                if (ord.getTotal_cost() >= ord.getMin_order()) {

                    SharedPreferences sharedPreferences = this.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

                    int user_address_size = sharedPreferences.getInt(getString(R.string.u_addresses_count), 0);

                    if(user_address_size >0)
                    {
                        UserAdressValues adress = UserAdressValues.getInstance();

                        Order order = Order.getInstance();
                        // The address position has to be a valid index into the saved list. A bad
                        // index throws and ends in the catch below, which only prints it and
                        // leaves the user on this screen.
                        order.setAddress(adress.getUserAdresses().get(adress.getAddress_poition()).getAddress());
                        order.setAddress_Id(adress.getUserAdresses().get(adress.getAddress_poition()).getId());
                        order.setPhone(adress.getUserAdresses().get(adress.getAddress_poition()).getPhone());
                        order.setSend_order("1");
                        Intent intent = new Intent(this, final_order_page.class);
                        startActivity(intent);

                    }else {

                        Intent intent = new Intent(this, Confirmation_Address2.class);
                        startActivity(intent);

                    }



                } else {

                    Toast.makeText(context, "مبلغ سفارش شما از حداقل مبلغ سفارش رستوران کمتر است ، لطفا موارد بیشتری انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(context, "سبد خرید شما خالی می باشد ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void add_description(View view) {

        showAlertDialog(R.layout.layout_alert_description);
    }
}
