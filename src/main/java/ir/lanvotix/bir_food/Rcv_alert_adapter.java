/*
 * Shows a list of alert entries as cards and lets the user pick at most one by tapping. The chosen
 * entry's number is kept in select_item_numebr, where 0 means nothing is chosen. The card showing
 * that entry is remembered in last_checked and painted gray, while the others are white. Each tap
 * updates this pair and, when a main view was given, writes the number into its value_credit text.
 * Callers read the choice with getSelect_item_numebr and clear the highlight with
 * resre_background_selected_item.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Rcv_alert_adapter extends RecyclerView.Adapter<Rcv_alert_adapter.rcv_alert_adapter_viewholder> {
    private List<Rcv_alert_entry> entries;
    /**
     * Holder currently painted gray, or null; only one card stays highlighted because each new
     * highlight repaints this one white first.
     */
    private rcv_alert_adapter_viewholder last_checked=null;
    public boolean flag_select=false;
    public int select_item_numebr=0;
    public Context context;

    private View main_view;
    public Rcv_alert_adapter(List<Rcv_alert_entry> entries ,View mainview) {
        //Constructor method
        this.entries = entries;
        this.main_view = mainview ;
    }

    @NonNull
    @Override
    public rcv_alert_adapter_viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Connect Layout.xml with Java
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_alret_rcv,viewGroup,false);

        rcv_alert_adapter_viewholder rcv = new rcv_alert_adapter_viewholder(v);
        // Overwritten on every holder creation, so it holds the parent's context from the latest
        // one.
        context = viewGroup.getContext();

        return rcv;
    }
    @Override
    public void onBindViewHolder(@NonNull final rcv_alert_adapter_viewholder viewHolder, final int i) {
        //put data into view with id
        viewHolder.rcv_alert_title.setText(entries.get(i).getTitle());
        // A recycled holder drops the gray of the entry it showed before; the gray and last_checked
        // go with the selected entry.
        if (last_checked == viewHolder) {
            viewHolder.rcv_alert_cardview.setBackgroundResource(R.drawable.background_card_view_white);
            last_checked = null;
        }
        // Re-highlights the holder now bound to the selected number, so the gray follows the entry
        // as rows scroll back; the zero check keeps an entry numbered 0 from matching the
        // nothing-selected state.
        if (last_checked == null && select_item_numebr != 0 && select_item_numebr == entries.get(i).getNumber()) {
            viewHolder.rcv_alert_cardview.setBackgroundResource(R.drawable.background_card_view_gray);
            last_checked = viewHolder;
        }
        viewHolder.rcv_alert_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rcv_alert_cardview.setBackgroundResource(R.drawable.background_card_view_gray);

                if(flag_select){
                    flag_select=false;
                    select_item_numebr=0;
                }
                else {
                    flag_select = true;
                   select_item_numebr=entries.get(i).getNumber();
                }

                // Worked case: tapping selected card A again paints it gray, then white here, and
                // the else below sets the number to 0; tapping card B instead whitens A and makes
                // B selected with B's number.
                if(last_checked!=null){
                    last_checked.rcv_alert_cardview.setBackgroundResource(R.drawable.background_card_view_white);
                    select_item_numebr=0;
                }

                // What is selected and shown is settled here from last_checked, whatever the
                // flag_select toggle above did.
                if (last_checked != viewHolder) {
                    last_checked = viewHolder;
                    select_item_numebr= entries.get(i).getNumber();
                } else {
                    last_checked = null;
                    select_item_numebr=0;
                }

                if(main_view != null){
                    ((TextView)main_view.findViewById(R.id.value_credit)).setText(String.valueOf(select_item_numebr));
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    public int getSelect_item_numebr(){
        return select_item_numebr;
    }
    /**
     * Whitens the highlighted card with border_white and forgets it, but leaves select_item_numebr
     * unchanged, so getSelect_item_numebr still returns the old number.
     */
    public void resre_background_selected_item(){
        if(last_checked!=null){
            last_checked.rcv_alert_cardview.setBackgroundResource(R.drawable.border_white);
            last_checked=null;
        }
    }

    public class rcv_alert_adapter_viewholder extends RecyclerView.ViewHolder{
        public TextView rcv_alert_title;
        public ImageView rcv_alert_image;
        public CardView rcv_alert_cardview;

        View item_view;

        public rcv_alert_adapter_viewholder(@NonNull View item_View) {
            super(item_View);

            item_view = item_View;

            rcv_alert_title = item_View.findViewById(R.id.alert_rcv_title);

            rcv_alert_image = item_View.findViewById(R.id.alert_rcv_image);
            rcv_alert_cardview = item_View.findViewById(R.id.alert_rcv_cardView);
        }
    }
}
