/*
 * Binds home-page restaurant beans into item_shop rows showing a discount badge, a rating to two
 * decimals, city plus address, delivery cost and the first image loaded through Picasso. Tapping a
 * row copies that restaurant into the Shop singleton and starts Foodactivity.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.lanvotix.bir_food.classes.Shop;

import java.text.DecimalFormat;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    List<ResponseHomePage.RestaurantsBeanX.RestaurantsBean> restaurants;
    private LayoutInflater mInflater;
    Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list need a
     * notify call to show.
     */
    ShopAdapter(Context context, List<ResponseHomePage.RestaurantsBeanX.RestaurantsBean> cList) {
        this.mInflater = LayoutInflater.from(context);
        restaurants = cList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_shop, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

           // Alpha and visibility are only ever set here, never reset. Because getItemViewType
           // returns the position, a holder is only rebound to its own row, so these one-way
           // changes do not spill into other rows.
           if (restaurants.get(position).isClosed()){
              holder.shop_closed_image.setAlpha(0.7f);
           }
           if (restaurants.get(position).getDiscount() > 0) {
               holder.shopDiscount.setVisibility(View.VISIBLE);
               holder.relativeLayout.setVisibility(View.VISIBLE);
               holder.shopDiscount.setText(restaurants.get(position).getDiscount() + " % تخفیف ");
           }
           // "#.##" drops trailing zeros: a rating of 4.256 shows as "4.26" and 4.0 shows as "4".
           DecimalFormat df = new DecimalFormat("#.##");
           String s = df.format(restaurants.get(position).getRating());
           holder.shopRating.setText(s);
           holder.shopName.setText(restaurants.get(position).getName());
           holder.shopDes.setText(restaurants.get(position).getDescription());

           // When the city lookup throws, for example on a missing city, the row falls back to the
           // address alone, prefixed by a space.
           try {
               holder.shopAddress.setText(restaurants.get(position).getCity().getName() + " " + restaurants.get(position).getAddress());

           } catch (Exception e) {
               holder.shopAddress.setText(" " + restaurants.get(position).getAddress());

           }

           holder.shop_delivery_cost.setText("هزینه ارسال " + restaurants.get(position).getDeliveryCost() + " تومان ");


           // Uses the md URL of the first image; the fooda drawable shows while loading and on
           // load failure.
           String image = restaurants.get(position).getImages().get(0).getMd();
           Picasso.get()
                   .load(image)
                   .placeholder(R.drawable.fooda)
                   .error(R.drawable.fooda)
                   .into(holder.shop_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured here is the one bound, so the click copies that row's
                // restaurant into Shop before Foodactivity starts.
                Shop.getInstance().setShopFromResponse(restaurants.get(position));
                Intent head = new Intent(context, Foodactivity.class);
                context.startActivity(head);

            }
        });
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, which keeps holders from being
        // recycled across rows.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView shopName,shopDes,shopDiscount,shopAddress,shopRating,shop_delivery_cost;
        ImageView shop_image,shop_closed_image;
        RelativeLayout relativeLayout;
        /**
         * Looks up all row views once per holder so onBindViewHolder only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.res_name);
            shopDes = itemView.findViewById(R.id.res_description);
            shopDiscount = itemView.findViewById(R.id.res_discount);
            shopRating = itemView.findViewById(R.id.res_rate);
            shopAddress = itemView.findViewById(R.id.shop_address);
            relativeLayout = itemView.findViewById(R.id.relative_shop_offrate);
            shop_delivery_cost = itemView.findViewById(R.id.res_delivery_cost);
            shop_image = itemView.findViewById(R.id.res_logo);
            shop_closed_image = itemView.findViewById(R.id.res_closed_logo);

        }
    }
}
