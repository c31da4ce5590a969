/*
 * Shows restaurant categories as rows with a name and the first image, and lets the user narrow
 * the list to one category. Tapping a row while the full list is shown calls selectRcat, which
 * filters the linked RestaurantListAdapter through checkRcats2, leaves only that category visible
 * and changes the header icon and text. Tapping the header icon while narrowed calls resetRcats,
 * which undoes all three steps. The expanded flag records which mode is active, and filter_entries
 * holds what the RecyclerView displays.
 */
package ir.lanvotix.bir_food.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.lanvotix.bir_food.R;
import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;
import ir.lanvotix.bir_food.RestaurantListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RCategoryAdapter extends RecyclerView.Adapter<RCategoryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    Context context;
    /**
     * The full category list, kept as given and used by resetRcats to refill the shown rows.
     */
    List<ResponseShopByCategory.RcatsBean> entries;
    /**
     * The rows actually displayed: getItemCount and onBindViewHolder read only this list, never
     * entries.
     */
    List<ResponseShopByCategory.RcatsBean> filter_entries = new ArrayList<>();
    Activity activity;

    RestaurantListAdapter restaurantListAdapter;
    ImageView img_allCategories;
    TextView txt_allCategories;
    boolean expanded = false;


    // data is passed into the constructor
    public RCategoryAdapter(Context context, List<ResponseShopByCategory.RcatsBean> entries, Activity activity,
                     RestaurantListAdapter restaurantListAdapter, ImageView img_allCategories, TextView txt_allCategories) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.entries = entries;
        // Copying into a separate list lets selectRcat clear the displayed rows without emptying
        // entries.
        this.filter_entries.addAll(entries);
        this.activity = activity;
        this.restaurantListAdapter = restaurantListAdapter;
        this.img_allCategories = img_allCategories;
        this.txt_allCategories = txt_allCategories;


        // The listener is attached once here and acts only in narrowed mode, so a tap while the
        // full list is shown does nothing.
        img_allCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    resetRcats();
                }
            }
        });

    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_rcategory_entry, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // set text
        holder.txt_category_name.setText(filter_entries.get(position).getName());

        // set image
        List<String> images = filter_entries.get(position).getImages();
        // A category with an empty image list falls back to the bundled drawable, which is also
        // shown while an image loads and when it fails to load.
        if (images.size() > 0) {
            String image = images.get(0);
            Picasso.get().load(image).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(holder.img_category_icon);
        } else {
            Picasso.get().load(R.drawable.fooda).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(holder.img_category_icon);
        }

        // check category is clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In narrowed mode the only row is the category already selected, so a tap shows a
                // short toast instead of selecting it again.
                if (!expanded) {
                    selectRcat(filter_entries.get(position));
                } else {
                    Toast.makeText(context, "برای دسته انتخاب شده زیر دسته ای وجود ندارد", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * For example, picking the third of five categories leaves filter_entries holding just that
     * entry, so getItemCount drops from 5 to 1 and the header shows that category's name.
     */
    public void selectRcat(ResponseShopByCategory.RcatsBean rcatsBean) {
        expanded = true;
        restaurantListAdapter.checkRcats2(rcatsBean);
        filter_entries.clear();
        filter_entries.add(rcatsBean);
        // Redraws the rows after the list is replaced, because the RecyclerView is not told of the
        // change any other way.
        notifyDataSetChanged();

        img_allCategories.setBackground(context.getResources().getDrawable(R.drawable.right_icon_black));
        txt_allCategories.setText(rcatsBean.getName());
    }

    public void resetRcats() {
        expanded = false;
        restaurantListAdapter.resetRcats();
        filter_entries.clear();
        filter_entries.addAll(entries);
        // After the refill, every category from entries is shown again in its original order.
        notifyDataSetChanged();

        img_allCategories.setBackground(context.getResources().getDrawable(R.drawable.menu));
        txt_allCategories.setText("دسته بندی ها");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return filter_entries.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_category_name;
        ImageView img_category_icon;
        ImageView img_category_icon_filter;
        ImageView img_rcat_published;

        ViewHolder(View itemView) {
            super(itemView);
            txt_category_name = itemView.findViewById(R.id.txt_rcat_name);
            img_category_icon = itemView.findViewById(R.id.img_rcat);
            img_category_icon_filter = itemView.findViewById(R.id.img_rcat_filter);
            img_rcat_published = itemView.findViewById(R.id.img_rcat_published);

        }
    }

}
