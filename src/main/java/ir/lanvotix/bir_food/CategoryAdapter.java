/*
 * Lists food categories as rows showing a name and an icon. The icon is the first image URL when
 * there is one, otherwise a bundled drawable. Tapping a row calls get_shops_detail with the
 * category id, which calls get_resturan. That sends a getShopsByCategory request built from the
 * saved user location and address. On success the raw response goes into the Save_response
 * singleton, and only then does Resturant_list start, so that screen can read it on opening.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {


    private LayoutInflater mInflater;

    /**
     * Category data from the home page response; its size sets the row count.
     */
    List<ResponseHomePage.RcatBean> entries;
    Context context;
    Activity activity;

    // data is passed into the constructor
    CategoryAdapter(Context context, List<ResponseHomePage.RcatBean> entries, Activity activity) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.entries = entries;
        this.activity = activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_category_entry, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txt_category_name.setText(entries.get(position).getName());

        List<String> imageUrl = entries.get(position).getImages();
        // An empty image list shows the bundled drawable, which also stands in if the URL fails to
        // load.
        if (imageUrl.size()>0){
            Picasso.get().load(imageUrl.get(0)).error(R.drawable.fooda).into(holder.img_category_icon);
        }else {
            Picasso.get().load(R.drawable.fooda).error(R.drawable.fooda).into(holder.img_category_icon);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The category id is read from the row position captured at bind time.
                get_shops_detail(entries.get(position).getId());

            }
        });
    }


    /**
     * Sends a getShopsByCategory request and hands the callback to Get_Response for the reply.
     */
    public void get_resturan(VolleyCallback volleyCallback, int id) {


        // fix SSL Exception

        try {
            // Asks Google Play services to update the security provider; failures are only
            // printed, and the request is sent anyway.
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


        // prepare request data and perform request


        SharedPreferences prefs = context.getSharedPreferences(
                Base_values.sh_p_user, Context.MODE_PRIVATE);

        // Coordinates default to "0.0", and city and address ids to "0", when nothing has been
        // saved yet.
        String lat = prefs.getString(context.getString(R.string.u_lat), "0.0");
        String lng = prefs.getString(context.getString(R.string.u_lng), "0.0");
        String city_code = prefs.getString(context.getString(R.string.u_selected_address_city_id), "0");
        String address_id = prefs.getString(context.getString(R.string.u_selected_address_id), "0");


        Map<String, String> params = new HashMap<>();
        params.put("action", "getShopsByCategory");
        params.put("id", String.valueOf(id));
        params.put("city_code", String.valueOf(city_code));
        params.put("addressId", String.valueOf(address_id));
        params.put("lat", lat) ;
        params.put("lng", lng) ;


        // Get_Response gets the parameter map along with the callback, whose onSuccess is where
        // the result is consumed.
        Get_Response get_response = new Get_Response(context,activity);

        get_response.get_response(volleyCallback,params);


    }


    /**
     * Opens the restaurant list for a category, but only after the shops response has arrived.
     */
    public void get_shops_detail(int id) {

        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                Intent intent = new Intent(context, Resturant_list.class);

                // Storing the response before startActivity lets Resturant_list find it already in
                // place.
                Save_response.getInstance().setResponse(result);
                context.startActivity(intent);


            }
        };

        get_resturan(callback, id);


    }


    // total number of rows
    @Override
    public int getItemCount() {
        // One row per category.
        return entries.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView txt_category_name;
        ImageView img_category_icon;


        ViewHolder(View itemView) {
            super(itemView);

            txt_category_name = itemView.findViewById(R.id.txt_category_name);
            img_category_icon = itemView.findViewById(R.id.img_category_icon);




        }

    }

}
