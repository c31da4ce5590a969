/*
 * Shows home page banners as rows with a title and a Picasso-loaded image, falling back to a
 * bundled drawable. Tapping an internal-link banner resolves its link as an activity class name.
 * For type "restaurant" it fetches that shop and stores the parsed ShopEntry in the Shop
 * singleton; for type "category" it fetches the category's shops and stores the raw response in
 * Save_response. Either way it starts the activity only inside the success callback, so the target
 * screen finds its data already stored. Other banners open their link in an external viewer.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {


    private LayoutInflater mInflater;

    /**
     * Banner data from the home page response; its size sets the row count.
     */
    List<ResponseHomePage.BannersBeanX.BannersBean> banners;
    Context context;
    Activity activity;

    // data is passed into the constructor
    BannerAdapter(Context context, List<ResponseHomePage.BannersBeanX.BannersBean> banners, Activity activity) {
        this.mInflater = LayoutInflater.from(context);
        this.banners = banners;
        this.context = context;
        this.activity = activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_banner_entry, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.banner_title.setText(banners.get(position).getName());

        String imageUrl = banners.get(position).getData().getImage();
        // The same drawable serves as placeholder while loading and as the image on failure.
        Picasso.get().load(imageUrl).placeholder(R.drawable.banner).error(R.drawable.banner).into(holder.banner_image);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (banners.get(position).isInternalLink()) {
                    try {

                        // The link of an internal banner must be a fully qualified class name; if
                        // not found, the catch below shows a toast.
                        Class<?> myClass = Class.forName(banners.get(position).getData().getLink());
                        final Intent intent = new Intent(context, myClass);

                        // Types other than these two build the intent but start nothing.
                        if (banners.get(position).getData().getType().equals("restaurant")) {


                            VolleyCallback volleyCallback = new VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {


                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // The response body is parsed into a ShopEntry and stored in
                                    // the shared Shop instance before the screen opens.
                                    ShopEntry shopEntry = gson.fromJson(result, ShopEntry.class);
                                    Shop.getInstance().setShopEntry(shopEntry);


                                    context.startActivity(intent);
                                }
                            };

                            // The fixed value 2 is sent as city_code for this lookup.
                            getshop(volleyCallback, banners.get(position).getData().getId(), 2);

                        } else if (banners.get(position).getData().getType().equals("category")) {


                            VolleyCallback volleyCallback = new VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {

                                    // The raw response string is stored, not parsed, for the
                                    // opened screen to read.
                                    Save_response.getInstance().setResponse(result);
                                    context.startActivity(intent);
                                }
                            };

                            getshopByCategory(volleyCallback, banners.get(position).getData().getId(), 2);

                        }





                    } catch (Exception e) {
                        // Covers only errors thrown before the request is sent, such as an unknown
                        // class name; the callbacks run later, outside this try.
                        Toast.makeText(context, "در باز کردن صفحه مربوطه مشکلی بوجود آمده است ، لطفا مجددا تلاش نمایید ", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Non-internal banners treat the link as a URI for any app that can view it.
                    String url = banners.get(position).getData().getLink();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);

                }


            }
        });

    }

    /**
     * Requests the shops of a category. The city code, address id and coordinates come from the
     * saved user preferences, falling back to "0" for the ids and an empty string for coordinates
     * when unset.
     */
    public void getshopByCategory(VolleyCallback callback, int id, int cityCode) {


        // fix SSL Exception



        try {
            // Asks Google Play services to install or update the security provider before the
            // request. Both failures are only printed, and the request still goes ahead.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        sslContext.createSSLEngine();


        Map<String, String> params = new HashMap<>();

        SharedPreferences prefs = context.getSharedPreferences(
                Base_values.sh_p_user, Context.MODE_PRIVATE);

        String address_id = prefs.getString(context.getString(R.string.u_selected_address_id), "0");
        String city_code = prefs.getString(context.getString(R.string.u_selected_address_city_id), "0");
        String lat = prefs.getString(context.getString(R.string.u_lat), "");
        String lng = prefs.getString(context.getString(R.string.u_lng), "");

        // The action value selects the server operation; the rest are its arguments.
        params.put("action", "getShopsByCategory");
        params.put("id", String.valueOf(id));
        params.put("city_code", String.valueOf(city_code));
        params.put("addressId", String.valueOf(address_id));
        params.put("lat", lat);
        params.put("lng", lng);

        // Get_Response gets the parameter map along with the callback, whose onSuccess is where
        // the result is consumed.
        Get_Response m = new Get_Response(context, activity);
        m.get_response(callback, params);


    }


    /**
     * Requests a single restaurant by id, using the cityCode argument as city_code; no saved
     * preferences are read here.
     */
    public void getshop(VolleyCallback callback, int id, int cityCode) {


        // fix SSL Exception



        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        sslContext.createSSLEngine();


        Map<String, String> params = new HashMap<>();


        params.put("action", "getRestaurantById");
        params.put("id", String.valueOf(id));
        params.put("city_code", String.valueOf(cityCode));


        Get_Response m = new Get_Response(context, activity);
        m.get_response(callback, params);


    }


    // total number of rows
    @Override
    public int getItemCount() {
        // One row per banner.
        return banners.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {

        /**
         * Kept alongside itemView; binding uses itemView for the click listener.
         */
        View view;

        ImageView banner_image;
        TextView banner_title;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            banner_image = itemView.findViewById(R.id.img_banner_image);
            banner_title = itemView.findViewById(R.id.banner_title);

        }

    }

}
