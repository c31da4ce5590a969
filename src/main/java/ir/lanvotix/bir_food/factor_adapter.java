/*
 * Binds each food_confirmed_list_entry to one invoice row and formats the amount with thousands
 * grouping. The list is read as given and never changed here.
 */
package ir.lanvotix.bir_food;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Read-only invoice rows: food name, count and unit price.
 */
public class factor_adapter extends RecyclerView.Adapter<factor_adapter.factor_Viewholder> {
    private List<food_confirmed_list_entry> entries;

    public factor_adapter(List<food_confirmed_list_entry> entries) {
        this.entries = entries;
    }

    @NonNull
    @Override
    public factor_Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new factor_Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull factor_Viewholder holder, int position) {
        // A new formatter is made on each bind. The pattern groups digits in threes and shows no
        // decimals; for example, 1250000 becomes 1,250,000 with the default locale's separator.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        holder.name.setText(entries.get(position).getFood_name());
        // The count is followed by a fixed unit word in the row text.
        holder.number.setText(entries.get(position).getFood_number() + " عدد");
        // The amount comes from getFood_status, is formatted, and has a fixed word appended.
        holder.cost.setText(formatter.format(entries.get(position).getFood_status()) + " تومان ");
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class factor_Viewholder extends RecyclerView.ViewHolder {
        public TextView name, number, cost;

        public factor_Viewholder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_factor_food_name);
            number = itemView.findViewById(R.id.txt_factor_food_number);
            cost = itemView.findViewById(R.id.txt_factor_food_cost);
        }
    }
}
