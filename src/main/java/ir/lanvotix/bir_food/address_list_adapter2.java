/*
 * Shows each UserAddress as a card and tracks one selected row by its index. A tap goes through
 * the click listener set in onBindViewHolder. That listener updates selected_position, writes the
 * chosen address into Order when a row is selected, and rebinds every row so only the selected
 * card has the highlighted border.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.lanvotix.bir_food.classes.UserAddress;

import java.util.List;

/**
 * The user's saved addresses to pick the delivery address from. A tap selects the row and puts its
 * address into Order; a tap on the selected row unselects it.
 */
public class address_list_adapter2 extends RecyclerView.Adapter<address_list_adapter2.address_ListViewholder> {
    private List<UserAddress> entries;
    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    private int selected_position = -1;

    public address_list_adapter2(List<UserAddress> entries, RecyclerView rcv, String android_id, Activity activity) {
        this.entries = entries;
    }

    /**
     * True once a row is selected, until that row is tapped again.
     */
    public boolean isFlag_select() {
        return selected_position != -1;
    }

    @NonNull
    @Override
    public address_ListViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new address_ListViewholder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_address_entry, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final address_ListViewholder holder, int i) {
        holder.address.setText(entries.get(i).getAddress());
        // Each bind sets the border afresh, because a recycled holder keeps its last background.
        holder.cardView.setBackgroundResource(i == selected_position ? R.drawable.border2 : R.drawable.border_white);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, because the bound index i can be stale after
                // rows move.
                int position = holder.getAdapterPosition();
                if (position == selected_position) {
                    selected_position = -1;
                } else {
                    selected_position = position;
                    // Copies the address text, its id and its phone into the object that
                    // Order.getInstance() returns, then sets send_order to "1".
                    UserAddress address = entries.get(position);
                    Order order = Order.getInstance();
                    order.setAddress(address.getAddress());
                    order.setAddress_Id(address.getId());
                    order.setPhone(address.getPhone());
                    order.setSend_order("1");
                }
                // Rebinds every row so the old card loses its border. Example: row 0 is selected
                // and row 2 is tapped; selected_position becomes 2, row 0 turns white and row 2
                // gets border2.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class address_ListViewholder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView address;

        public address_ListViewholder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            address = itemView.findViewById(R.id.txt_user_address);
            // Picking a delivery address neither edits nor deletes it.
            itemView.findViewById(R.id.edit_address).setVisibility(View.GONE);
            itemView.findViewById(R.id.delete_address).setVisibility(View.GONE);
        }
    }
}
