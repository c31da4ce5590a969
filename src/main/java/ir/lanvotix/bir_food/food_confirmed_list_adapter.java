/*
 * Lists the confirmed basket items in a RecyclerView, each row showing name, quantity, unit price
 * and, when a discount applies, the discounted price. The plus and minus buttons change the
 * quantity both in the row's entry and in the shared Order singleton through edit_Food_list, then
 * refresh the totals. calculate_total_cost reads items from Order, not from this adapter's
 * entries, so the two lists stay consistent only through those paired updates. It writes the
 * subtotal, discount, tax, packaging and grand total into five TextViews the caller supplies.
 * Removing the last item shows a toast and finishes the hosting Activity.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

public class food_confirmed_list_adapter extends RecyclerView.Adapter<food_confirmed_list_adapter.food_confirmed_ListViewholder> {
    /**
     * Held by reference, so removals in the minus handler also change the caller's list.
     */
    private List<food_confirmed_list_entry> entries;
    /**
     * Receives the grand total: subtotal minus restaurant discount plus tax plus packaging.
     */
    private TextView txt_total_cost;
    /**
     * Set on every onCreateViewHolder, so toasts and finish() use the context of this adapter's
     * list.
     */
    private Context context;
    private int order_type;
    private TextView txt_basket_total_cost;
    private TextView txt_discount_cost;
    private TextView txt_tax_cost;
    private TextView txt_packaging_cost;

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public class food_confirmed_ListViewholder extends RecyclerView.ViewHolder {
        public TextView food_confirme_name;
        public TextView food_confirme_status;
        public TextView food_confirme_discount;
        public ImageButton btn_confirme_increase;
        public ImageButton btn_confirme_decrease;
        public TextView food_confirme_number;
        public View view;

        public food_confirmed_ListViewholder(View view) {
            super(view);
            this.view = view;
            food_confirme_name = view.findViewById(R.id.txt_confirmed_food_name);
            food_confirme_status = view.findViewById(R.id.txt_confirmed_food_status);
            food_confirme_discount = view.findViewById(R.id.txt_confirmed_food_discount_cost);
            food_confirme_number = view.findViewById(R.id.confrimed_food_number);
            btn_confirme_increase = view.findViewById(R.id.btn_confriem_add);
            btn_confirme_decrease = view.findViewById(R.id.btn_confirme_minus);
        }
    }

    public food_confirmed_list_adapter(List<food_confirmed_list_entry> entries ,
                                       TextView txt_total_cost , int order_type ,
                                       TextView txt_basket_total_cost ,
                                       TextView txt_discount_cost ,
                                       TextView txt_tax_cost ,
                                       TextView txt_packaging_cost) {
        this.entries = entries;
        this.txt_total_cost = txt_total_cost ;
        this.order_type = order_type;
        this.txt_basket_total_cost = txt_basket_total_cost;
        this.txt_discount_cost = txt_discount_cost;
        this.txt_tax_cost = txt_tax_cost;
        this.txt_packaging_cost = txt_packaging_cost;
    }

    @Override
    public food_confirmed_ListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_confirme_food_list_entry, parent, false);
        food_confirmed_ListViewholder confirme_ListViewholder = new food_confirmed_ListViewholder(v);
        context = parent.getContext();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return confirme_ListViewholder;
    }

    @Override
    public void onBindViewHolder(final food_confirmed_ListViewholder holder, final int position) {
        // Groups thousands with commas, e.g. 125000 is shown as "125,000".
        DecimalFormat formatter = new DecimalFormat("###,###,###");

        holder.food_confirme_name.setText(entries.get(position).getFood_name());
        holder.food_confirme_number.setText(entries.get(position).getFood_number());
        // food_status holds the item's unit price.
        holder.food_confirme_status.setText(formatter.format(entries.get(position).getFood_status()) + " تومان ");
        // food_discount is a percent, and integer division truncates the result, e.g. price 40000
        // at 15 gives 40000 * 85 / 100 = 34000.
        if (entries.get(position).getFood_discount() > 0) {
            // Recycled holders keep their earlier paint flags, so the strike-through is set here
            // and cleared in the else branch; without clearing, an undiscounted row could show a
            // struck price.
            holder.food_confirme_status.setPaintFlags(holder.food_confirme_status.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.food_confirme_discount.setText(
                    String.valueOf(
                            entries.get(position).getFood_status()
                                    * (100 - entries.get(position).getFood_discount()) / 100)
                            + " تومان ");
        } else {
            holder.food_confirme_status.setPaintFlags(holder.food_confirme_status.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.food_confirme_discount.setText("");
        }

        final String food_id = entries.get(position).getFood_id();

        holder.btn_confirme_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number;
                // The quantity is stored as a String and parsed on each click, so a non-numeric
                // value throws NumberFormatException here.
                number = Integer.parseInt(entries.get(position).getFood_number()) + 1;

                // A limit of 0 means no limit; e.g. with limit 3 and quantity 3, number becomes 4,
                // so the toast shows and nothing changes.
                if (number > entries.get(position).getFood_limit() && entries.get(position).getFood_limit() != 0) {
                    Toast.makeText(context,
                            "تعداد غذای قابل انتخاب برای این سفارش از جانب رستوران محدود شده است ",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        holder.food_confirme_number.setText(String.valueOf(number));
                        String id = entries.get(position).getFood_id();
                        entries.get(position).setFood_number(String.valueOf(number));
                        holder.food_confirme_number.setText(String.valueOf(number));
                        // Sends +1 for this id so Order's list, which calculate_total_cost reads,
                        // matches the row's new quantity.
                        Order.getInstance().edit_Food_list(id, 1);
                    } catch (Exception e) {
                    }
                    // Runs after both the entry and Order are updated, so the totals reflect the
                    // new quantity.
                    calculate_total_cost();
                }
            }
        });

        holder.btn_confirme_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int number;
                number = Integer.parseInt(entries.get(position).getFood_number()) - 1;
                // The entry is updated before the branch, whatever the new number is.
                entries.get(position).setFood_number(String.valueOf(number));
                String id = entries.get(position).getFood_id();
                Order order = Order.getInstance();
                if (number > 0) {
                    holder.food_confirme_number.setText(String.valueOf(number));
                    order.edit_Food_list(id, -1);
                } else if (number == 0) {
                    order.edit_Food_list(id, -1);
                    entries.remove(position);
                    notifyDataSetChanged();
                    // An empty basket ends the screen, and the cast requires this list to be
                    // hosted in an Activity context.
                    if (entries.size() == 0) {
                        Toast.makeText(context,
                                "سبد خرید شما خالی است ، لطفا دوباره غذای مورد نظر را انتخاب کنید ",
                                Toast.LENGTH_SHORT).show();
                        ((Activity)context).finish();
                    }
                }
                calculate_total_cost();
            }
        });
        // Each bind recomputes the totals from Order, so the summary views stay current as rows
        // appear.
        calculate_total_cost();
    }

    /**
     * Sums each Order item's discounted price and packaging, then derives restaurant discount and
     * tax from that sum and writes all five summary views.
     */
    public int calculate_total_cost() {
        Order order = Order.getInstance();
        order.check_list();

        int i;
        int total_cost = 0;
        int tax_percent = 0 , discount_percent = 0 ;
        int total_discount_cost = 0 , total_tax_cost = 0;
        int resturant_packaing_cost = 0;
        for (i = 0; i < order.get_Food_list_size(); i++) {
            Order.FoodListBean foodListBean = order.getFood_list(i);
            int cost = foodListBean.getCost();
            int discount = foodListBean.getDiscount();
            int number = foodListBean.getNumber();
            int pack_cost = foodListBean.getPackagingCost();
            // The unit price is discounted and truncated before multiplying, e.g. cost 12500,
            // discount 10, number 3 gives 11250 * 3 = 33750.
            int sum_cost = number * (cost * (100 - discount) / 100);
            total_cost += sum_cost;
            resturant_packaing_cost += number * pack_cost;
        }

        discount_percent = order.getDicount_resturant_percent();
        // Discount and tax are both taken from the item sum, not from each other, e.g. 100000 with
        // 10% and 9% gives 10000 and 9000.
        total_discount_cost = discount_percent * total_cost / 100;

        tax_percent = order.getTax_percent() ;
        total_tax_cost = tax_percent * total_cost / 100;

        DecimalFormat formatter = new DecimalFormat("###,###,###");

        txt_basket_total_cost.setText(formatter.format(total_cost) + " تومان ");
        txt_discount_cost.setText(formatter.format(total_discount_cost) + " تومان ");
        txt_tax_cost.setText(formatter.format(total_tax_cost) + " تومان ");
        txt_packaging_cost.setText(formatter.format(resturant_packaing_cost) + " تومان ");
        // e.g. 100000 - 10000 + 9000 + 5000 packaging = 104000.
        txt_total_cost.setText(formatter.format(total_cost - total_discount_cost + total_tax_cost + resturant_packaing_cost) + " تومان ");

        // returns the basket total before restaurant discount, tax and packaging
        return total_cost;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

}
