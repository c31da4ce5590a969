/*
 * Shows a list of restaurants in a RecyclerView, each row mirrored left or right by position
 * parity, and opens Foodactivity for the tapped restaurant. Two lists carry the data: entries is
 * the caller's source list, and filter_entries is a separate list holding what is actually
 * displayed, so getItemCount and every bind read only filter_entries. Name search, category
 * selection and sorting all rebuild or reorder filter_entries and then refresh the view. Name
 * search goes through ResturanAdapterFilterHelper, which matches names case-insensitively against
 * entries and passes its result back through set_filtered_list.
 */
package ir.lanvotix.bir_food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;
import ir.lanvotix.bir_food.classes.Shop;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.resturanListViewholder> implements Filterable {

    public boolean flag=false ;
    private Context context;
    private View mainview;
    /**
     * Displayed rows; starts as a copy of entries, and every filter or sort works on this list,
     * never on entries.
     */
    private List<ResponseShopByCategory.RestaurantsBean> filter_entries = new ArrayList<>();
    /**
     * Held by reference, so it is the caller's own list and serves as the unfiltered, unsorted
     * original for resets.
     */
    private List<ResponseShopByCategory.RestaurantsBean> entries;

RecyclerView.ViewHolder viewHolder_test;
   private  Context maincontext;
    Handler handler = new Handler();
    ResturanAdapterFilterHelper filter;

    List<resturanListViewholder> rs =new ArrayList<>();
    /**
     * The constructor copies the items into filter_entries, but the context used for binding and
     * clicks is only set later, in onCreateViewHolder.
     */
    public RestaurantListAdapter(List<ResponseShopByCategory.RestaurantsBean> entries, Context context) {
        this.entries = entries;
        this.filter_entries.addAll(entries);
        this.maincontext = context;
    }

    @NonNull
    @Override
    public resturanListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_res_list_new, parent, false);
      resturanListViewholder vh=new resturanListViewholder(v);
        viewHolder_test = vh;
        mainview=v;
        // Binding, the failure toast and the click handlers all use this context, so
        // onBindViewHolder depends on onCreateViewHolder having run at least once first.
        context=parent.getContext();

        return vh;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull resturanListViewholder holder, final int position) {

        RelativeLayout.LayoutParams ren = (RelativeLayout.LayoutParams) holder.panel_image.getLayoutParams();
        RelativeLayout.LayoutParams lin = (RelativeLayout.LayoutParams) holder.panel_content.getLayoutParams();

        // Margins below are given in dp and converted to pixels; on a 2.0 density screen, 115 dp
        // becomes a 230 px end margin.
        float density = context.getResources().getDisplayMetrics().density;

        // Even rows put the image on the end side, odd rows on the start side
        if (position%2==0) {

            ren.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ren.addRule(RelativeLayout.ALIGN_PARENT_END);


            holder.panel_image.setLayoutParams(ren);

            lin.setMarginEnd((int)(115*density));
            lin.setMarginStart(0);
            holder.panel_content.setLayoutParams(lin);

        }else{
            // A value of 0 removes a rule and 1 adds it. Because getItemViewType returns the
            // position, a holder is only reused for that same position, so it always keeps the
            // same parity.
            ren.addRule(RelativeLayout.ALIGN_PARENT_END,0);
            ren.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            ren.addRule(RelativeLayout.ALIGN_PARENT_START,1);
            ren.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);

            holder.panel_image.setLayoutParams(ren);

            lin.setMarginEnd((int)(7*density));
            lin.setMarginStart((int)(85*density));

            holder.panel_content.setLayoutParams(lin);

        }

        if(flag==true){
            flag=false;
            String flag = ( filter_entries.get(0).getName());
        }

        ResponseShopByCategory.RestaurantsBean restaurantsBean = new ResponseShopByCategory.RestaurantsBean();
        // Every field shown in this row comes from filter_entries at this position, not from
        // entries.
        restaurantsBean = filter_entries.get(position);
        boolean resturan_status = filter_entries.get(position).isClosed();
        holder.resturan_name.setText(filter_entries.get(position).getName());
        holder.resturan_foods.setText(filter_entries.get(position).getDescription());
        // The city name and the street address are joined with " - ".
        holder.resturan_addres.setText(filter_entries.get(position).getCity().getName()+" - "+filter_entries.get(position).getAddress());

        // When the cost is zero, a fixed label is shown instead of an amount; any other cost is
        // printed as its number followed by a currency suffix.
        if (restaurantsBean.getDeliveryCost()==0)
            holder.resturan_peyk.setText(" هزینه ارسال : رایگان ");
        else
            holder.resturan_peyk.setText(" هزینه ارسال : "+String.valueOf(restaurantsBean.getDeliveryCost())+"تومان");


        // The second image works as an overlay: it is fully opaque for closed restaurants and
        // fully transparent for open ones.
        if (restaurantsBean.isClosed()) {
            holder.res_img2.setAlpha(1f);
        }else {
            holder.res_img2.setAlpha(0);
        }
        // The discount badge appears only for a positive discount; for example, 15 is shown as "15
        // % " plus the label, and zero or less hides the badge.
        if (restaurantsBean.getDiscount()>0){
            holder.relative_shop_offrate.setVisibility(View.VISIBLE);
            holder.resturan_discount.setText(String.valueOf(restaurantsBean.getDiscount())+" % تخفیف");
        }else {
            holder.relative_shop_offrate.setVisibility(View.GONE);
        }
        // The rating is rounded to at most two decimals with trailing zeros dropped, so 4.567
        // becomes "4.57" and 4.0 becomes "4".
        String formattedString = new DecimalFormat("#.##").format(restaurantsBean.getRating());
        holder.resturan_rate.setText(formattedString);

        try {
            // Only the first image is used. If the image list is empty, the exception is caught
            // and its message shown as a toast; load errors on a valid path show the fallback
            // drawable instead.
            String path = restaurantsBean.getImages().get(0).getMd();

            Picasso.get().load(path).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(holder.res_img1);
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // position is captured when the row is bound, and the shop is read from filter_entries
        // only at click time. Shop.getInstance holds the selected shop for Foodactivity to read.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    Shop.getInstance().setShopFromShopList(filter_entries.get(position));
                    Intent intent = new Intent(context, Foodactivity.class);
                    context.startActivity(intent);
                }catch (Exception e){
                        }

            }
        });
        // Tapping the image does the same thing as tapping the whole row.
        holder.res_img1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    Shop.getInstance().setShopFromShopList(filter_entries.get(position));
                    Intent intent = new Intent(context, Foodactivity.class);
                    context.startActivity(intent);
                }catch (Exception e){
                }

            }
        });

    }


    /**
     * Holds the row's views, looked up once in the constructor so binding does not search the
     * layout again.
     */
    public class resturanListViewholder extends RecyclerView.ViewHolder {

        public RoundedImageView resturan_image, resturan_image2;
        public TextView resturan_name, resturan_rate, resturan_peyk, resturan_foods,resturan_addres,resturan_discount;

        public RoundedImageView res_img1,res_img2 ;
        public  RelativeLayout relative_shop_offrate;
        public  LinearLayout clipto;
        public RelativeLayout panel_image;
        public LinearLayout panel_content;

        public resturanListViewholder(View itemView) {
            super(itemView);

            resturan_name = itemView.findViewById(R.id.res_name);
            resturan_foods = itemView.findViewById(R.id.res_description);
            resturan_addres = itemView.findViewById(R.id.shop_address);
            res_img1 = itemView.findViewById(R.id.res_img1);
            res_img2= itemView.findViewById(R.id.res_img2);
            resturan_discount = itemView.findViewById(R.id.res_discount);
            relative_shop_offrate = itemView.findViewById(R.id.relative_shop_offrate);
            resturan_rate = itemView.findViewById(R.id.res_rate);
            resturan_peyk = itemView.findViewById(R.id.res_delivery_cost);
            clipto = itemView.findViewById(R.id.clipTooutline);

            panel_image = itemView.findViewById(R.id.res_pic);
            panel_content = itemView.findViewById(R.id.panel_content);

        }
    }


    @Override
    public int getItemCount() {
        // The count follows the displayed list, so after filtering it can be smaller than entries.
        return filter_entries.size();
    }



    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never recycled between different
        // positions.
        return position;
    }

    @Override
    public Filter getFilter() {
        // The helper is built lazily, once, from entries and this adapter. Later calls return the
        // same instance, so it keeps filtering against the list given here.
        if(filter==null){
            filter= ResturanAdapterFilterHelper.newInstance(entries,RestaurantListAdapter.this);
        }
        return filter;
    }
    /**
     * Replaces the displayed rows with the given list. It does not notify the view; the filter
     * helper calls notifyDataSetChanged after calling this.
     */
    public void set_filtered_list(List<ResponseShopByCategory.RestaurantsBean> filter_arr){
        filter_entries.clear();
        for (int i =0;i<filter_arr.size();i++){
            filter_entries.add(filter_arr.get(i));        }
        for (int i = 0;i<filter_entries.size();i++){
            String name = filter_arr.get(i).getName();
        }
    }




    /**
     * context must be an Activity, because it is cast in order to post to the UI thread.
     */
    public void filter(final String text, final Context context){
        // Run the filtering on the UI thread, which owns the shown list
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clear the filter list
                int entries_size = filter_entries.size();
                filter_entries.clear();
                // The removal is announced before new items are added, so the view drops the old
                // rows before the full refresh that follows.
                notifyItemRangeRemoved(0,entries_size);



                // If there is no search value, then add all original list items to filter list
                if(TextUtils.isEmpty(text)){

                    filter_entries.addAll(entries);

                } else {
                    // Add the first two items of the original list to the filter list
                    for (int i = 0; i < 2; i++) {
                        // This branch needs entries to hold at least two items, or get throws.
                        ResponseShopByCategory.RestaurantsBean item = entries.get(i);
                            filter_entries.add(item);

                    }

                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();

                    }
                });

            }
        });
    }
    /**
     * Keys map as follows: 0 restores the original order, 1 sorts by rating high to low, 2 by
     * discount high to low, 3 by delivery cost low to high, 4 puts open restaurants first, and 5
     * sorts by food count high to low. Any other key leaves the list unchanged.
     */
    void sort(int sort_key){
        if (sort_key==0){
            sort_reset();
        }else
            if (sort_key==1){
                sort_by_rate();
            }else
                if (sort_key==2){
                    sort_by_discount();
                }else
                    if (sort_key==3){
                        sort_by_deliver_cost();
                    }else
                        if (sort_key==4){
                            sort_by_open_resturant();
                        }else
                            if (sort_key==5){
                                sort_by_food_count();
                            }
    }

    /**
     * Shows only the restaurants whose first r-category matches the id of a category that is not
     * published. Each entry must have at least one r-category, because only the first one is read.
     */
    public void checkRcats(List<ResponseShopByCategory.RcatsBean> rcats){
        filter_entries.clear();
        for (int i =0;i<rcats.size();i++){
            if (rcats.get(i).isPublished()==false){
                for (int j=0;j<entries.size();j++){
                    if (entries.get(j).getRCategories().get(0).getId() == rcats.get(i).getId()) {
                        filter_entries.add(entries.get(j));
                    }
                }

            }
        }
        notifyDataSetChanged();

    }
    /**
     * Same matching as checkRcats, but against one given category, with no check of its published
     * flag.
     */
    public void checkRcats2(ResponseShopByCategory.RcatsBean rcats){
        filter_entries.clear();
        for (int j=0;j<entries.size();j++){
            if (entries.get(j).getRCategories().get(0).getId() == rcats.getId()) {
                filter_entries.add(entries.get(j));
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Restores all of entries in their original order, undoing any category filter or sort.
     */
    public  void resetRcats(){
        filter_entries.clear();
        filter_entries.addAll(entries);
        notifyDataSetChanged();
    }



    /**
     * Sort key 0; does the same as resetRcats.
     */
    private void sort_reset(){
        filter_entries.clear();
        filter_entries.addAll(entries);

                notifyDataSetChanged();
    }
    private void sort_by_rate(){

        // o2 is compared before o1 to give descending order; for example, ratings 3.5, 4.8 and 4.1
        // end up as 4.8, 4.1, 3.5.
        Collections.sort(filter_entries, new Comparator<ResponseShopByCategory.RestaurantsBean>() {
            @Override
            public int compare(ResponseShopByCategory.RestaurantsBean o1, ResponseShopByCategory.RestaurantsBean o2) {
                return Double.compare(o2.getRating(),o1.getRating());
            }
        });
        notifyDataSetChanged();

    }
    private void sort_by_food_count(){
        Collections.sort(filter_entries, new Comparator<ResponseShopByCategory.RestaurantsBean>() {
            @Override
            public int compare(ResponseShopByCategory.RestaurantsBean o1, ResponseShopByCategory.RestaurantsBean o2) {
                // Counts are computed again on every comparison, so each restaurant's categories
                // are walked many times during one sort.
                return Double.compare(resturn_food_count(o2),resturn_food_count(o1));
            }
        });
        notifyDataSetChanged();

    }
    /**
     * Adds up the foods across all categories of a restaurant; categories with 3 and 5 foods give
     * 8.
     */
    private  int resturn_food_count(ResponseShopByCategory.RestaurantsBean rs ) {
        int count = 0;
        for (int i=0;i<rs.getCategories().size();i++){
            count+=rs.getCategories().get(i).getFood().size();
        }
        return count ;
    }
    private void sort_by_discount(){
        Collections.sort(filter_entries, new Comparator<ResponseShopByCategory.RestaurantsBean>() {
            @Override
            public int compare(ResponseShopByCategory.RestaurantsBean o1, ResponseShopByCategory.RestaurantsBean o2) {
                return Double.compare(o2.getDiscount(),o1.getDiscount());
            }
        });
        notifyDataSetChanged();

    }

    private void sort_by_deliver_cost(){
        Collections.sort(filter_entries, new Comparator<ResponseShopByCategory.RestaurantsBean>() {
            @Override
            public int compare(ResponseShopByCategory.RestaurantsBean o1, ResponseShopByCategory.RestaurantsBean o2) {
                // o1 is compared before o2 here, so the cheapest delivery comes first.
                return Double.compare(o1.getDeliveryCost(),o2.getDeliveryCost());
            }
        });
        notifyDataSetChanged();

    }
    private void sort_by_open_resturant(){
        Collections.sort(filter_entries, new Comparator<ResponseShopByCategory.RestaurantsBean>() {
            @Override
            public int compare(ResponseShopByCategory.RestaurantsBean o1, ResponseShopByCategory.RestaurantsBean o2) {
                // Open restaurants sort ahead of closed ones. Collections.sort is stable, so
                // within each group the current order is kept, including any earlier sort.
                if (o2.isClosed() && !o1.isClosed()){
                    return -1;
                }else
                    if (!o2.isClosed() && o1.isClosed()){
                        return 1;
                    }
                return 0;
            }
        });
        notifyDataSetChanged();

    }


}
