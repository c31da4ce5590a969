/*
 * Binds the comments in a Response_restaurant_comment into RecyclerView rows that all use one
 * layout. onCreateViewHolder inflates a row, and the holder looks up its child views once.
 * onBindViewHolder then reads the comment at that position and fills in the author, the formatted
 * date, the text, the optional restaurant and nimrou replies, the delivery label and four ratings
 * shown both as text and as progress bars. convert_date turns the server timestamp into a time, a
 * weekday and a PersianCalendar date, and a tap on the rating header shows or hides the rating
 * breakdown.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResturanCommentAdapter extends RecyclerView.Adapter<ResturanCommentAdapter.resturan_comments_view_holder> {

    /**
     * Finds every child view once, when the row is created, so that each later bind only sets
     * values on these fields instead of searching the view tree again.
     */
    public class resturan_comments_view_holder extends RecyclerView.ViewHolder {
        public TextView rs_cm_username;
        public TextView rs_cm_date;
        public TextView rs_cm_order_delivery_method;
        public TextView rs_cm_content;
        public TextView res_replay;
        public TextView nimrou_replay;
        public ImageView res_img;
        public ImageView nimrou_img;
        public RelativeLayout relative_res_reply;
        public RelativeLayout relative_nimrou_reply;
        public TextView txt_user_rating;
        public ImageView img_user_rating;
        public RelativeLayout relative_user_rating;
        public LinearLayout linear_user_rating;
        public TextView txt_user_rateFoodQuality;
        public TextView txt_user_ratePackingQuality;
        public TextView txt_user_rateSendSpeed;
        public TextView txt_user_rateِDelivercollision;
        public ProgressBar prgs_user_rateFoodQuality;
        public ProgressBar prgs_user_ratePackingQuality;
        public ProgressBar prgs_user_rateSendSpeed;
        public ProgressBar prgs_user_rateِDelivercollision;
        public View view;

        public resturan_comments_view_holder(View view) {
            super(view);
            this.view = view;
            rs_cm_username = view.findViewById(R.id.txt_rs_cm_username);
            rs_cm_date = view.findViewById(R.id.txt_rs_cm_date);
            rs_cm_order_delivery_method = view.findViewById(R.id.txt_rs_cm_order_delivery_method);
            rs_cm_content = view.findViewById(R.id.txt_rs_cm_content);
            res_replay = view.findViewById(R.id.txt_manager_rs_cm_content);
            relative_res_reply = view.findViewById(R.id.res_relative_reply);
            res_img = view.findViewById(R.id.cm_res_img);
            nimrou_replay = view.findViewById(R.id.txt_nimrou_rs_cm_content);
            relative_nimrou_reply = view.findViewById(R.id.nimrou_relative_reply);
            nimrou_img = view.findViewById(R.id.cm_nimrou_img);
            txt_user_rating = view.findViewById(R.id.txt_user_rating);
            img_user_rating = view.findViewById(R.id.img_user_rating);
            relative_user_rating = view.findViewById(R.id.rellay_user_rating);
            linear_user_rating = view.findViewById(R.id.linear_user_rating);
            txt_user_rateFoodQuality = view.findViewById(R.id.txt_user_rateFoodQuality);
            txt_user_ratePackingQuality = view.findViewById(R.id.txt_user_ratePackingQuality);
            txt_user_rateSendSpeed = view.findViewById(R.id.txt_user_rateSendSpeed);
            txt_user_rateِDelivercollision = view.findViewById(R.id.txt_user_rateِDelivercollision);
            prgs_user_rateFoodQuality = view.findViewById(R.id.prgs_user_rateFoodQuality);
            prgs_user_ratePackingQuality = view.findViewById(R.id.prgs_user_ratePackingQuality);
            prgs_user_rateSendSpeed = view.findViewById(R.id.prgs_user_rateSendSpeed);
            prgs_user_rateِDelivercollision = view.findViewById(R.id.prgs_user_rateِDelivercollision);

        }
    }

    /**
     * Holds the response whose getComment() list is the data source; each position indexes into
     * that list, and getItemCount uses its size.
     */
    private Response_restaurant_comment entries;
    private Context context;

    public ResturanCommentAdapter(Response_restaurant_comment entries, Context context) {
        super();
        this.entries = entries;
        this.context = context;
    }

    /**
     * viewType is ignored, so every position inflates the same layout no matter what
     * getItemViewType returns.
     */
    @Override
    public ResturanCommentAdapter.resturan_comments_view_holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_entry_resturant_comment2, parent, false);
        ResturanCommentAdapter.resturan_comments_view_holder holder = new ResturanCommentAdapter.resturan_comments_view_holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ResturanCommentAdapter.resturan_comments_view_holder holder, final int position) {

        // The timestamp is formatted before any view is touched; a parse failure inside
        // convert_date does not throw but falls back to the current time.
        String date = convert_date(entries.getComment().get(position).getCreatedAt());

        // Two spaces are added on each side of the formatted date before it is shown.
        holder.rs_cm_date.setText("  " + date + "  ");
        // The author line joins the customer's name and family with a single space.
        holder.rs_cm_username.setText(entries.getComment().get(position).getCustomerId().getName() + " " + entries.getComment().get(position).getCustomerId().getFamily());
        // An empty comment body shows a fixed fallback text instead of leaving the content view
        // blank.
        if (entries.getComment().get(position).getContent().equals("")) {
            holder.rs_cm_content.setText("نظر متنی ندارد");
        } else {
            holder.rs_cm_content.setText(entries.getComment().get(position).getContent());
        }

        // An empty restaurant reply hides the whole reply block; otherwise the reply text is shown
        // together with the restaurant image.
        if (entries.getComment().get(position).getRestaurantReply().equals("")) {
            holder.relative_res_reply.setVisibility(View.GONE);
        } else {
            holder.res_replay.setText(entries.getComment().get(position).getRestaurantReply());

            try {
                // Loads the first restaurant image's getMd() value with Picasso, showing the fooda
                // drawable while loading and on load failure; an exception thrown while building
                // the request (for example, an empty image list) is logged, and the image view
                // stays unchanged.
                Picasso.get().load(entries.getComment().get(position).getRestaurantId().getImages().get(0).getMd())
                        .placeholder(R.drawable.fooda)
                        .error(R.drawable.fooda)
                        .into(holder.res_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same rule as the restaurant reply: an empty nimrou reply hides its block, and otherwise
        // only the text is set.
        if (entries.getComment().get(position).getNimrouReply().equals("")) {
            holder.relative_nimrou_reply.setVisibility(View.GONE);
        } else {
            holder.nimrou_replay.setText(entries.getComment().get(position).getNimrouReply());
        }

        // The order's isNimrouDelivery flag chooses between two fixed delivery labels.
        if (entries.getComment().get(position).getOrderId().isNimrouDelivery()) {
            holder.rs_cm_order_delivery_method.setText("ارسال شده توسط پیک نمونه");
        } else {
            holder.rs_cm_order_delivery_method.setText("ارسال شده توسط پیک فروشگاه");
        }


        // "#.##" shows at most two fraction digits and drops trailing zeros; because these ratings
        // are whole numbers (they are multiplied by 20 into an int progress), a rating of 4 is
        // printed as "4".
        DecimalFormat df = new DecimalFormat("#.##");
        String food_quality = df.format(entries.getComment().get(position).getRateFoodQuality());
        String packing_quality = df.format(entries.getComment().get(position).getRatePackingQuality());
        String send_speed = df.format(entries.getComment().get(position).getRateSendSpeed());
        String deliver_collision = df.format(entries.getComment().get(position).getRateِDelivercollision());


        holder.txt_user_rateFoodQuality.setText(food_quality);
        holder.txt_user_ratePackingQuality.setText(packing_quality);
        holder.txt_user_rateSendSpeed.setText(send_speed);
        holder.txt_user_rateِDelivercollision.setText(deliver_collision);
        // ratings are scaled by 20 for the progress bars
        holder.prgs_user_rateFoodQuality.setProgress(entries.getComment().get(position).getRateFoodQuality() * 20);
        holder.prgs_user_ratePackingQuality.setProgress(entries.getComment().get(position).getRatePackingQuality() * 20);
        holder.prgs_user_rateSendSpeed.setProgress(entries.getComment().get(position).getRateSendSpeed() * 20);
        holder.prgs_user_rateِDelivercollision.setProgress(entries.getComment().get(position).getRateِDelivercollision() * 20);


        // The arrow icon is reset to next_d on every bind, while the breakdown panel's starting
        // visibility comes from the layout.
        holder.img_user_rating.setImageResource(R.drawable.next_d);
        // Each tap flips the breakdown panel between VISIBLE and GONE and swaps the arrow to
        // match: next_u when open, next_d when closed.
        holder.txt_user_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.linear_user_rating.getVisibility() == View.VISIBLE) {
                    holder.linear_user_rating.setVisibility(View.GONE);
                    holder.img_user_rating.setImageResource(R.drawable.next_d);
                } else {
                    holder.linear_user_rating.setVisibility(View.VISIBLE);
                    holder.img_user_rating.setImageResource(R.drawable.next_u);
                }
            }
        });
        holder.relative_user_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the surrounding container is forwarded to the header's listener, so
                // both targets share one toggle.
                holder.txt_user_rating.performClick();
            }
        });
    }

    /**
     * Returns "mm : HH - weekday - persianDate": the minutes come first and the hours second, each
     * padded to two digits, and the weekday and date come from PersianCalendar.
     */
    private String convert_date(String Date_time) {

        String mDate = Date_time;
        // The pattern expects a "yyyy-MM-dd'T'HH:mm:ss" text followed by a numeric zone offset
        // such as +0330, which the Z letter parses.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // Starts as the current time, so any failure to parse leaves "now" as the value that gets
        // formatted.
        Date date = new Date();
        try {
            try {
                // The inner catch handles a malformed string, and the outer catch logs any other
                // exception, so that convert_date never throws to its caller.
                date = formatter.parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String date_ = PersianCalendar.getPersianDate(date);
        String day_of_week = PersianCalendar.getDayOfWeek(date);

        // getHours and getMinutes read the parsed instant in the device's default time zone, not
        // in the offset that was in the string.
        int hours = date.getHours();
        int min = date.getMinutes();

        // Pads single digits: 9 hours and 5 minutes become "09" and "05", so the result starts "05
        // : 09".
        String hours_str = (hours < 10) ? "0" + String.valueOf(hours) : String.valueOf(hours);
        String min_str = (min < 10) ? "0" + String.valueOf(min) : String.valueOf(min);

        String return_txt = "";
        return_txt += min_str + " : " + hours_str;
        return_txt += " - " + day_of_week + " - " + date_;

        return return_txt;
    }

    /**
     * Parses with the same pattern as convert_date and returns the parsed Date, or the current
     * time when parsing fails.
     */
    private Date get_date(String Date_time) {

        String mDate = Date_time;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = new Date();
        try {
            date = formatter.parse(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    @Override
    public int getItemCount() {
        return entries.getComment().size();
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Since viewType never affects inflation in onCreateViewHolder, this value only changes
        // how RecyclerView pools holders, which are kept apart by position.
        return position;
    }
}
