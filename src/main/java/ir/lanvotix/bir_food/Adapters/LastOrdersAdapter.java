/*
 * Binds recent-order entries to RecyclerView rows, each showing the restaurant name. Tapping a
 * row's view-more area converts that entry with NimrouUtils into a ResponseOrders.OrdersDTO and
 * starts the Order_factor activity with it under the extra key "order_detail". The constructor
 * sets the list and the context, and onCreateViewHolder then replaces the context with the parent
 * view's.
 */
package ir.lanvotix.bir_food.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.lanvotix.bir_food.Order_factor;
import ir.lanvotix.bir_food.R;
import ir.lanvotix.bir_food.ResponseHomePage;
import ir.lanvotix.bir_food.Responses.ResponseOrders;
import ir.lanvotix.bir_food.Utils.NimrouUtils;

import java.util.ArrayList;
import java.util.List;

public class LastOrdersAdapter  extends RecyclerView.Adapter<LastOrdersAdapter.lastOrders_Viewholder>{
    private Context context;
    /**
     * Because this list is static, each constructor call replaces the list that every instance of
     * this adapter reads in onBindViewHolder and getItemCount.
     */
    private static List<ResponseHomePage.LastOrdersDTO> entries = new ArrayList<>();

    public LastOrdersAdapter(Context context,List<ResponseHomePage.LastOrdersDTO> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public LastOrdersAdapter.lastOrders_Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lastorders_entry, parent, false);
        LastOrdersAdapter.lastOrders_Viewholder viewholder = new LastOrdersAdapter.lastOrders_Viewholder(view);
        // The click listener uses this context to start the activity, so it becomes the
        // RecyclerView's own context instead of the one given to the constructor.
        context = parent.getContext();
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LastOrdersAdapter.lastOrders_Viewholder holder, final int position) {
        holder.txt_res_name.setText(entries.get(position).getRestaurant().getName());

        holder.rel_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is converted only when the row is tapped, using the position captured
                // when the row was bound.
                ResponseOrders.OrdersDTO convertedOrder = new NimrouUtils().convertOrderBean(entries.get(position));
                Intent intent = new Intent(context, Order_factor.class);
                intent.putExtra("order_detail", convertedOrder);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class lastOrders_Viewholder extends RecyclerView.ViewHolder {

        public View iteView;
        public TextView txt_res_name;
        public RelativeLayout rel_view_more;

        public lastOrders_Viewholder(@NonNull View itemView) {
            super(itemView);
            this.iteView = itemView;
            txt_res_name = itemView.findViewById(R.id.txt_res_name);
            rel_view_more = itemView.findViewById(R.id.rel_view_more);
        }
    }
}
