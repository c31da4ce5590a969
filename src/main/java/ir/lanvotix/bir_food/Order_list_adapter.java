/*
 * Binds a list of order records to RecyclerView rows, showing each order's id with its restaurant
 * name, its food names joined by commas, a Persian-calendar date, a grouped total and a status
 * image chosen from the order's canceled, payed and paymethod values. Each row's order_pay button
 * opens a dialog with a text field and four rating bars, and its send button passes these to
 * set_new_comment, which builds a parameter map and hands it to Get_Response along with a callback
 * that shows the server's message. The other two row buttons start Order_factor with the whole
 * order record, or Follow_order with the order id. Entries only grow: the constructor copies the
 * first page and addEntries appends later pages.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.lanvotix.bir_food.Responses.ResponseOrders;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_list_adapter extends RecyclerView.Adapter<Order_list_adapter.my_order_list_view_holder>  {
    /**
     * The adapter's own list: the constructor and addEntries copy references into it, so later
     * changes to the caller's list are not seen here, though the order objects themselves are
     * shared.
     */
    private List<ResponseOrders.OrdersDTO> entries = new ArrayList<ResponseOrders.OrdersDTO>();
    private  Context context ;
    private  View view_total_cost ;
    private TextView txt_total_cost ;

    /**
     * entries_list must not be null, because addAll reads it directly.
     */
    public Order_list_adapter(List<ResponseOrders.OrdersDTO> entries_list) {
        entries.addAll(entries_list);
    }

    /**
     * Looks up every child view of a row once per inflated layout, so onBindViewHolder can refill
     * recycled rows without searching again.
     */
    public class my_order_list_view_holder extends RecyclerView.ViewHolder{

        public TextView order_resturan_name ;
        public TextView order_food_list ;
        public TextView order_date   ;
        public Button order_extera_detail ;
        public TextView order_total_cost ;
        public Button order_follow ;
        public Button order_pay ;
        public ImageView img_pay_status ;

        public View view;
        public my_order_list_view_holder(View view) {
            super(view) ;
            this.view = view ;
            order_resturan_name = view.findViewById(R.id.txt_order_resturan_name) ;
            order_food_list = view.findViewById(R.id.txt_order_food_list)  ;
            order_date = view.findViewById(R.id.txt_order_date) ;
            order_extera_detail = view.findViewById(R.id.txt_my_order_extra_detail);
            order_total_cost = view.findViewById(R.id.txt_order_total_cost) ;
            order_follow = view.findViewById(R.id.txt_follow_order);
            order_pay = view.findViewById(R.id.btn_order_pay) ;
           img_pay_status = view.findViewById(R.id.imgv_pay_status) ;
        }
    }


    @Override
    public my_order_list_view_holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_order_list, parent, false);
        my_order_list_view_holder view_holder = new my_order_list_view_holder(view) ;


        // context holds the context of the latest parent. The click handlers and set_new_comment
        // use it, and set_new_comment casts it to Activity, so the RecyclerView must sit in an
        // Activity.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_total_cost = inflater.inflate(R.layout.layout_factor, null);
        return view_holder;
    }

    /**
     * Appends a further page and redraws every row through notifyDataSetChanged. A failure here,
     * such as a null list, is shown as a toast with the exception's message instead of being
     * thrown.
     */
    public void addEntries( List<ResponseOrders.OrdersDTO> entries_list){
        try {
            entries.addAll(entries_list);
            notifyDataSetChanged();
        }catch (Exception e){
            Toast.makeText(context , "" + e.getMessage() , Toast.LENGTH_SHORT).show() ;
        }
    }

    @Override
    public void onBindViewHolder(my_order_list_view_holder holder, final int position) {
     // Groups digits by threes with no decimals, so a total of 1250000 is shown as "1,250,000".
     DecimalFormat formatter = new DecimalFormat("###,###,###");
        // Copied into final locals so the dialog's click handler can read them after
        // onBindViewHolder returns.
        final  int order_id = entries.get(position).getId() ;
        final  int restauran_id = entries.get(position).getRestaurant().getId() ;
        holder.order_resturan_name.setText( entries.get(position).getId() + " - " +  entries.get(position).getRestaurant().getName()  );
        List<ResponseOrders.OrdersDTO.ListDTO>  food_list = entries.get(position).getList() ;
        String list = "لیست غذاها : " ;
        // The separator is added after every name except the last, so names A, B and C give "A , B
        // , C" after the prefix. An empty list leaves only the prefix.
        for( int i = 0 ; i < food_list.size() ; i++){
            list = list +  food_list.get(i).getFood().getName() ;
            if(i != food_list.size() -1 )
                list = list  +  " , "  ;
        }
        holder.order_food_list.setText(list);

        String s_date = convert_date(entries.get(position).getDate()) ;
        holder.order_date.setText("تاریخ ثبت :  "  +   s_date);


        holder.order_total_cost.setText("مبلغ کل سفارش : " + formatter.format(entries.get(position).getTotal()) +  " تومان "  );


        // A canceled order shows the canceled image whatever its payment state. Otherwise, a payed
        // order with paymethod 1 gets order_pay_onplace, any other payed order gets order_payed,
        // and an unpaid one gets order_unpayed. Every branch sets the background, so a recycled
        // row never keeps the previous order's image.
        if(! entries.get(position).isCanceled() ){

                if(entries.get(position).isPayed()){
                    if(entries.get(position).getPaymethod() == 1){
                        holder.img_pay_status.setBackgroundResource(R.drawable.order_pay_onplace);
                    }else {
                        holder.img_pay_status.setBackgroundResource(R.drawable.order_payed);
                    }

                }
                else {
                    holder.img_pay_status.setBackgroundResource(R.drawable.order_unpayed);
                }

        }else {
            holder.img_pay_status.setBackgroundResource(R.drawable.canceled);
        }

        // Each click inflates a fresh alert_new_comment dialog, so no rating or text carries over
        // from an earlier opening.
        holder.order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    View dialogView = null ;
                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialogView = inflater.inflate(R.layout.alert_new_comment, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setView(dialogView);
                    final AlertDialog alert = dialogBuilder.create();
                    final   EditText   edt_deliver_description = dialogView.findViewById(R.id.edt_deliver_description) ;


                    final RatingSeekBar rating_seek_bar_1 = dialogView.findViewById(R.id.rating_seek_bar_2) ;
                    final RatingSeekBar rating_seek_bar_2 = dialogView.findViewById(R.id.rating_seek_bar_3) ;
                    final RatingSeekBar rating_seek_bar_3 = dialogView.findViewById(R.id.rating_seek_bar_4) ;
                    final RatingSeekBar rating_seek_bar_4 = dialogView.findViewById(R.id.rating_seek_bar_5) ;

                    // Starting ratings. These values are sent as they are if the user leaves a bar
                    // untouched.
                    rating_seek_bar_1.setProgress(3);
                    rating_seek_bar_2.setProgress(4);
                    rating_seek_bar_3.setProgress(3);
                    rating_seek_bar_4.setProgress(4);


                    Button btn_close_deliver_description = dialogView.findViewById(R.id.btn_close_deliver_description) ;
                    btn_close_deliver_description.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });

                    Button btn_set_deliver_description = dialogView.findViewById(R.id.brn_set_deliver_description) ;
                    btn_set_deliver_description.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parses the reply as Response_check_number and toasts its message. A
                            // reply that fails to parse, or has a null status, falls into the
                            // catch and shows the fixed failure toast instead.
                            VolleyCallback comment_callback = new VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                            Gson gson = new Gson();
                                            Response_check_number check_status = gson.fromJson(result, Response_check_number.class);
                                            String status = check_status.getStatus();

                                            Toast.makeText(context, "" + check_status.getMessage(), Toast.LENGTH_SHORT).show();
                                            if (!status.equals("block")) {
                                                status.equals("success");
                                            }
                                    }catch (Exception e){
                                        Toast.makeText(context , "ثبت توضیحات با مشکل روبرو شد " , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            // The dialog is closed right after set_new_comment returns, without
                            // waiting for the reply; comment_callback reports the outcome later
                            // through a toast.
                            set_new_comment(comment_callback , entries.get(position).getId() , edt_deliver_description.getText().toString() , restauran_id , order_id , rating_seek_bar_1.getProgress() , rating_seek_bar_2.getProgress()  ,rating_seek_bar_3.getProgress() , rating_seek_bar_4.getProgress() );
                            alert.dismiss();
                        }
                    });
                    alert.show() ;

                } catch (Exception e) {
                    Toast.makeText(context, "خطا در برقراری ارتباط با درگاه بانک ملت " , Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        holder.order_extera_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            try {

                Intent intent = new Intent(context, Order_factor.class);
                // The order is cast to Serializable to go into the Intent. If the cast or the
                // start fails, the catch shows a toast instead of crashing.
                intent.putExtra("order_detail", (Serializable) entries.get(position));
                context.startActivity(intent);
            }catch (Exception e){
                Toast.makeText(context , "در نمایش فاکتور مشکلی به وجود آمده است لطفا دوباره تلاش نمایید " , Toast.LENGTH_SHORT) .show();
                e.printStackTrace();
            }
            }
        });
        holder.order_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Follow_order.class);

                // The id travels as a String extra, not an int.
                intent.putExtra("order_id", String.valueOf( entries.get(position).getId())  );
                context.startActivity(intent);
            }
        });
    }


    /**
     * The stored phone number (empty if none is saved) and the device's ANDROID_ID go along with
     * the comment. The rating arguments are stored under keys that differ from the parameter
     * names: deliver_rate goes in as rateFoodQuality, rate_about_packing as ratePackingQuality and
     * rate_time_process as rateSendSpeed. factor_id is sent under the key order_id.
     */
    private void set_new_comment(VolleyCallback vc ,   int order_id ,String comment , int resturan_id , int factor_id ,  int deliver_rate , int rate_about_packing  ,  int rate_time_process, int rate_total ) {
        SharedPreferences sh_user_number = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE) ;
        String number = sh_user_number.getString( context.getString(R.string.u_number), "") ;

        String token= Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String ,String> params = new HashMap<>() ;
        params.put("action" , "Set_New_Comment") ;
        params.put("number" , number) ;
        params.put("content" , comment) ;
        params.put("restaurant_id" , String.valueOf(resturan_id)) ;
        params.put("order_id" , String.valueOf(factor_id)) ;


        params.put("rateFoodQuality" , String.valueOf(deliver_rate)) ;
        params.put("ratePackingQuality" , String.valueOf(rate_about_packing)) ;
        params.put("rateSendSpeed" , String.valueOf(rate_time_process)) ;
        params.put("rate\u0650Delivercollision" , String.valueOf(rate_total)) ;
        params.put("token", token);
        Get_Response gr = new Get_Response(context, (Activity) context) ;
        gr.get_response(vc , params );
    }




    /**
     * Gives "time - weekday - Persian date" for a timestamp such as 2020-01-05T14:05:00+0330. If
     * parsing fails, or the input is null (which raises an exception the second catch swallows),
     * date keeps its initial value of the current moment, so the row shows the present time.
     */
    public String convert_date(String string_date){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = new Date();
        try{
            date = formatter.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        String s_date = PersianCalendar.getPersianDate(date)  ;
       String s_day  = PersianCalendar.getDayOfWeek(date) ;
        String s_time = "" ;
        // getHours and getMinutes read the parsed instant in the device's default time zone.
        int minutes = date.getMinutes() ;
        int hour = date.getHours() ;
        int seconds =  date.getSeconds()    ;
        // Minutes come first, then hours, each padded to two digits, so 14:05 becomes "05 : 14".
        s_time = String.valueOf(minutes) ;
        if(minutes < 10)
            s_time = "0" + s_time ;
        s_time = s_time+ " : "  ;
        if(hour < 10)
            s_time = s_time + "0" ;
        s_time = s_time + String.valueOf(hour) ;

        String date_2 = s_time + " - " + s_day + " - " +   s_date ;
        return  date_2 ;
    }

    /**
     * Same parsing as convert_date. An unparseable string returns the current moment, but only
     * ParseException is caught, so a null argument throws out of this method.
     */
    public Date get_date(String string_date){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = new Date();
        try{
            date =formatter.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  date ;
    }


    /**
     * Counts only the rows loaded so far, which is what lets the activity's scroll listener see
     * the end of the list and request another page.
     */
    @Override
    public int getItemCount() {
        return entries.size();
    }
}
