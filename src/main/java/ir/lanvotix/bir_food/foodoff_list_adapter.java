/*
 * Binds a list of ResponseOffTimeFoods entries to cards. Each card shows the food, its restaurant,
 * the struck-through price, the discount percent, the stock, the delivery cost, the request count,
 * the reduced price and the first image. The image, the card layout and the select button all run
 * the same stock check. If stock is positive and the "Flag" preference is true,
 * button_select_food_click resets the shared Order, fills it with this one food and its
 * restaurant's settings, and calls change_food_request with the entry id. It then opens
 * Confirmation_selected_foods. If the flag is false, a dialog offers a way to reach Login.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class foodoff_list_adapter extends RecyclerView.Adapter<foodoff_list_adapter.foodListViewholder> {
    /**
     * The adapter keeps this list by reference; the positions captured by the click listeners
     * index into it.
     */
    private List<ResponseOffTimeFoods> entries;
    /**
     * Used for toasts, preferences, dialogs and starting activities. It starts as the constructor
     * argument and is replaced in onCreateViewHolder.
     */
    private Context context;
    private Activity activity;

    public foodoff_list_adapter(List<ResponseOffTimeFoods> entries,Context context,Activity activity) {
        this.entries = entries;
        this.context=context;
    }
    @NonNull
    @Override
    public foodListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View myview=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foodoff_list_entry,parent,false);
        foodListViewholder food_holder=new foodListViewholder(myview);
        // Once a holder has been created, every later use of context gets the RecyclerView's
        // context. change_food_request casts that context to Activity.
        context=parent.getContext();
        return  food_holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final foodListViewholder holder, final int position) {
        // If any exception occurs while setting text or images, for example from a null nested
        // bean, it is printed and the rest of that row is not filled. The click listeners still
        // get attached, because they sit outside this try block.
        try {
            // Groups digits in threes with commas, so 125000 becomes "125,000".
            final DecimalFormat mosfeh=new DecimalFormat("###,###,###");
            holder.food_name.setText(entries.get(position).getFoodId().getName());
            holder.food_restaurant_name.setText(entries.get(position).getFoodId().getCategory().getRestaurant().getName());
            holder.food_cost.setText(mosfeh.format(entries.get(position).getFoodId().getPrice()) + " تومان ");
            // OR-ing in the strike-through flag keeps the text view's other paint flags.
            holder.food_cost.setPaintFlags(holder.food_cost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.food_discount.setText( entries.get(position).getFoodDiscount() + " ٪ تخفیف ");
            holder.food_count.setText(" موجودی :‌ "+entries.get(position).getFoodCount()+" عدد ");
            holder.food_delivery_cost.setText("هزینه ارسال:"+entries.get(position).getDeliverycost()+"تومان");
            holder.food_request.setText("تاکنون "+entries.get(position).getFoodRequest() + " نفر برای خرید این محصول اقدام کرده اند ");
            // The reduced price is price × (100 − discount) / 100; for example, 25000 at 15
            // percent gives 25000 × 85 / 100 = 21250. Unlike the original price, this value is not
            // passed through the grouping format.
            holder.food_discount_cost.setText( String.valueOf((entries.get(position).getFoodId().getPrice() * (100 - entries.get(position).getFoodDiscount())) / 100) + " تومان ");
            // only the first image is shown
            ResponseOffTimeFoods.FoodIdBean.ImagesBean foodImage = null;
            // The loop breaks on its first pass, so only the first image is used. An empty list
            // leaves foodImage null.
            for (ResponseOffTimeFoods.FoodIdBean.ImagesBean i : entries.get(position).getFoodId().getImages()) {

                foodImage = i;
                break;

            }

            if (foodImage != null) {
            // Uses the medium square image first, and the original image only when getMdSq returns
            // null.
            String image = foodImage.getMdSq();
                if (image == null) {
                    image = foodImage.getOrg();

                }

                // Shows fooda while the image loads, and also if the load fails.
                Picasso.get().load(image).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(holder.food_image);

            } else {

                // When the entry has no images, the fooda drawable is loaded directly.
                Picasso.get().load(R.drawable.fooda).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(holder.food_image);
            }


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // All three listeners use the same check. Each uses the position captured when the row was
        // bound.
        holder.food_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a count above zero lets the order go ahead; zero or a negative count shows
                // the out-of-stock toast.
                if (entries.get(position).getFoodCount()>0) {
                    button_select_food_click(holder,position);
                }
                else {
                    Toast.makeText(context, "متاسفانه موجودی این محصول به اتمام رسیده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();

                }
            }
        });
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entries.get(position).getFoodCount()>0) {
                    button_select_food_click(holder,position);
                }
                else {
                    Toast.makeText(context, "متاسفانه موجودی این محصول به اتمام رسیده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();

                }
            }
        });

        holder.select_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entries.get(position).getFoodCount()>0) {
                    button_select_food_click(holder,position);
                }
                else {
                    Toast.makeText(context, "متاسفانه موجودی این محصول به اتمام رسیده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Starts a single-food order for the entry at position, or sends a logged-out user toward
     * Login. Any exception is printed and nothing else happens.
     */
    private void button_select_food_click(final foodoff_list_adapter.foodListViewholder holder,final int position) {

       try {


           SharedPreferences shp_p = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
           // Whether the user is logged in depends only on the "Flag" boolean in the user
           // preferences file, which defaults to false.
           boolean login_flag=shp_p.getBoolean("Flag",false);
           if (login_flag) {
               String food_id= String.valueOf(entries.get(position).getFoodId().getId());

               Order order = Order.getInstance();
               // Gets the order, calls removeInstance, then gets it again. Every setter below acts
               // on the instance returned by the second getInstance.
               order.removeInstance();

               order = Order.getInstance();
               Order.FoodListBean item = new Order.FoodListBean();


               order.setOffTime_id(entries.get(position).getOfftimesId().getId());
               // The item stores two ids: OofId is this offer entry's own id, and setID gets the
               // food's id as a string.
               item.setOofId(entries.get(position).getId()); //OofId
               item.setID(food_id);   //Food ID
               item.setName(entries.get(position).getFoodId().getName());
               // The quantity always starts at one; the limit from the entry is stored next to it.
               item.setNumber(1);
               item.setCost(entries.get(position).getFoodId().getPrice());
               item.setDiscount(entries.get(position).getFoodDiscount());
               item.setLimit(entries.get(position).getFoodLimit());
               item.setPackagingCost(entries.get(position).getFoodId().getPackagingCost());
               // Only this one item is passed to the order's food list here.
               order.setFood_list(item);

               // The order type is set to 1 for every order started from this list.
               order.setOrder_type(1);
               order.setRestaurant_id(entries.get(position).getFoodId().getCategory().getRestaurant().getId());
               order.setDelivery_cost(entries.get(position).getDeliverycost());
               order.setCashPayment(entries.get(position).getFoodId().getCategory().getRestaurant().isCashPayment());
               order.setCashPaymentDiscounted(entries.get(position).getFoodId().getCategory().getRestaurant().isCashPaymentDiscounted());
               order.setRestaurant_name(entries.get(position).getFoodId().getCategory().getRestaurant().getName());
               order.setTax_percent(entries.get(position).getFoodId().getCategory().getRestaurant().getTax());
               order.setDicount_resturant_percent(entries.get(position).getFoodId().getCategory().getRestaurant().getDiscount());
               order.setCost_for_delivery_cost(entries.get(position).getFoodId().getCategory().getRestaurant().getFreeDeliveryMin());
               order.setMin_order(entries.get(position).getFoodId().getCategory().getRestaurant().getMinOrder());

               // The callback ignores the reply, so the request's result has no effect on this
               // flow.
               final VolleyCallback callback = new VolleyCallback() {
                   @Override
                   public void onSuccess(String response) {
                   }
               };
               // The request is sent and not waited on; the confirmation screen opens right after,
               // whatever the result.
               change_food_request(callback,entries.get(position).getId());

               Intent intent = new Intent(context, Confirmation_selected_foods.class);

               context.startActivity(intent);




           }
           else{

               // Logged-out path: a toast is shown first, then a dialog with close and register
               // buttons.
               Toast.makeText(context, "شما ابتدا باید وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();

               LayoutInflater layoutInflaterAndroid1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               // Inflated with a null parent, since the AlertDialog hosts the view through
               // setView.
               View mView1 = layoutInflaterAndroid1.inflate(R.layout.rout_to_login, null);
               AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
               alertDialogBuilder1.setView(mView1);
               final AlertDialog alertD1 = alertDialogBuilder1.create();

               Button btn_close = mView1.findViewById(R.id.btn_close2);


               btn_close.setOnClickListener(new View.OnClickListener()
               {
                   @Override
                   public void onClick(View v)
                   {
                       alertD1.dismiss();

                   }
               });

               Button btn_to_register = mView1.findViewById(R.id.btn_register);
               btn_to_register.setOnClickListener(new View.OnClickListener()
               {
                   @Override
                   public void onClick(View v)
                   {
                       // Opens Login from the register button; the dialog is not dismissed in this
                       // handler.
                       Intent intent = new Intent(context, Login.class);
                       context.startActivity(intent);



                   }
               });
               alertD1.show();

           }


       }
       catch (Exception ex)
       {
           ex.printStackTrace();

       }

    }



    @Override
    public int getItemCount() {
        // The row count follows the size of the list the adapter holds.
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    /**
     * Looks up each view once when the holder is created, so binding only sets values on them.
     */
    public class foodListViewholder extends RecyclerView.ViewHolder {
        public View view;
        public TextView food_name,food_restaurant_name,food_discount,food_cost,food_count,food_request,food_delivery_cost,food_discount_cost;
        public ImageView food_image;
        public ImageButton select_food;
        public LinearLayout linearLayout;
        public CardView cardView;

        public foodListViewholder(@NonNull View itemView) {
            super(itemView);
            this.view=itemView;
            food_name=view.findViewById(R.id.txt_foodoff_name);
            food_restaurant_name=view.findViewById(R.id.txt_foodoff_restaurant_name);
            food_count=view.findViewById(R.id.txt_foodoff_count);
            food_request=view.findViewById(R.id.txt_foodoff_request);
            food_delivery_cost=view.findViewById(R.id.txt_foodoff_deliverycost);
            food_count=view.findViewById(R.id.txt_foodoff_count);
            food_cost=view.findViewById(R.id.txt_foodoff_cost);
            food_discount_cost=view.findViewById(R.id.txt_foodoff_discount_cost);
            food_discount=view.findViewById(R.id.txt_foodoff_discount);
            food_image=view.findViewById(R.id.txt_food_image);
            select_food=view.findViewById(R.id.select_foodoff);
            linearLayout=view.findViewById(R.id.foodoff_main_linear);

        }
    }
    /**
     * Sends "set_food_time_request" with the given offer id through Get_Response, using the
     * supplied callback. First it asks Play Services to update the security provider and prepares
     * a TLSv1.2 context. The context field must be an Activity here, or the cast when building
     * Get_Response throws.
     */
    public void change_food_request(final VolleyCallback callback,int id){
        try {
            // ProviderInstaller updates the device's security provider through Play Services. Both
            // failure types are printed and the method carries on.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            // Requests a TLSv1.2 SSLContext; passing nulls to init gives it the default key
            // managers, trust managers and random source.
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
        Map<String, String> call_params = new HashMap<>();
        call_params.put("action", "set_food_time_request");
        call_params.put("id",String.valueOf(id));
        // Casts context to Activity, which only succeeds when the stored context really is an
        // Activity.
        Get_Response conection = new Get_Response(context, (Activity) context);
        conection.get_response( callback, call_params);
    }
}
