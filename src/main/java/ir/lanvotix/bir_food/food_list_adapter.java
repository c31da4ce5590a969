/*
 * Turns a list of food entries into selectable cards in a RecyclerView and keeps each card in step
 * with the shared Order singleton. Binding reads the current quantity from Order and the like
 * state from Likes_list, then wires clicks on the card, image, select, plus and minus controls.
 * The add and remove paths write to Order and then call function_fab, which hides the order button
 * or shows it with Order's total cost. Tapping the image opens a detail dialog whose picture is
 * fetched on a worker thread and posted back through the handler. The like button sends a like or
 * dislike request through Volley; success updates Likes_list, the entry's like count and the card,
 * and network failures open a dialog chosen by error type.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ir.lanvotix.bir_food.classes.ShopEntry;
import ir.lanvotix.bir_food.library_used.LoadToast;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quantity state lives in Order rather than in the adapter; the only thing changed inside entries
 * is an entry's like count after a successful like or dislike request.
 */
public class food_list_adapter extends RecyclerView.Adapter<food_list_adapter.foodListViewholder> {

    /**
     * Overwritten with the RecyclerView parent's context in onCreateViewHolder. Dialogs, toasts,
     * animations, preferences and Volley calls all use it, and the block branch of a like response
     * casts it to Activity.
     */
    private Context context;
    /**
     * Food rows indexed by adapter position; like() changes an entry's like count in place after
     * the server confirms.
     */
    private List<ShopEntry.CategoriesBean.FoodBean> entries;
    /**
     * Recreated in every like or dislike response just before the reply is parsed into
     * Response_likes.
     */
    Gson gson;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the adapter; food_image_click uses it to hand the downloaded bitmap back to that thread.
     */
    Handler handler = new Handler();
    private View view;
    FloatingActionButton fab;
    /**
     * Order button that function_fab shows with the running total or hides when the order is
     * empty.
     */
    Button btn;

    /**
     * The given context is replaced by the parent's context as soon as the first holder is
     * created.
     */
    public food_list_adapter(List<ShopEntry.CategoriesBean.FoodBean> entries, Context context, FloatingActionButton fab ,Button btn) {
        this.entries = entries;
        this.context = context;
        this.fab = fab;
        this.btn = btn;
    }

    /**
     * Inflates one card with the parent's layout params but without attaching it, because
     * RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public foodListViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.layout_food_list_entry, viewGroup, false);
        foodListViewholder holder = new foodListViewholder(v);
        // From here on every dialog, toast and request in the adapter uses the RecyclerView's
        // context.
        context = viewGroup.getContext();
        return holder;
    }

    /**
     * Looks up the card widgets once so binding and the click handlers can reach them without
     * repeated findViewById calls; food_image_not_exist is an overlay whose alpha marks a sold-out
     * food.
     */
    public class foodListViewholder extends RecyclerView.ViewHolder {
        public View view;
        public TextView food_name;
        public TextView food_foods;
        public TextView food_status;
        public ImageView food_image;
        public TextView food_number;
        public CardView cardView;
        public TextView like_number;
        public TextView txt_food_discount_percent;
        public TextView txt_food_discounted;
        public ImageButton btn_increase;
        public ImageButton btn_like;
        public ImageButton btn_decrease;
        public ImageView food_image_not_exist;
        public ImageButton select_food;
        public LinearLayout linearLayout;

        /**
         * Every id must exist in layout_food_list_entry, otherwise the field stays null and
         * binding fails on first use.
         */
        public foodListViewholder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            this.food_name = view.findViewById(R.id.txt_food_name);
            this.food_foods = view.findViewById(R.id.txt_food_foods);
            this.food_status = view.findViewById(R.id.txt_food_status);
            this.food_image = view.findViewById(R.id.txt_food_image);
            this.food_image_not_exist = view.findViewById(R.id.txt_food_image_not_exist);
            this.food_number = view.findViewById(R.id.food_number);
            this.txt_food_discount_percent = view.findViewById(R.id.txt_food_discount_percent);
            this.txt_food_discounted = view.findViewById(R.id.txt_food_discounted);
            this.btn_increase = view.findViewById(R.id.btn_add);
            this.btn_like = view.findViewById(R.id.btn_like);
            this.like_number = view.findViewById(R.id.txt_number_like);
            this.btn_decrease = view.findViewById(R.id.btn_minus);
            this.select_food = view.findViewById(R.id.select_food);
            this.linearLayout = view.findViewById(R.id.main_linear);

        }
    }

    /**
     * Binds position i. It shows the selected look if Order already holds the food, fills in the
     * name, description, price, discount and like state, and loads the first image. It then
     * attaches click listeners, and all of them except the like button refuse with a toast while
     * stock is 0. The listeners capture i; because getItemViewType gives every position its own
     * type, a holder is only rebound for the same position.
     */
    @Override
    public void onBindViewHolder(@NonNull final foodListViewholder foodListViewholder, final int i) {

        // Read once here and used by every stock check below; 0 means sold out.
        final int stock = entries.get(i).getStock();

        // Only the selected look is applied during binding. A card switches back to the unselected
        // look only in button_decrease_click, when the count reaches 0.
        Order order = Order.getInstance();
        if (order.check_exist_food(String.valueOf(entries.get(i).getId()))) {
            int number = order.get_food_number(String.valueOf(entries.get(i).getId()));

            foodListViewholder.food_number.setText(String.valueOf(number));

            // Gray background, faded-in plus, minus and count, and a hidden select_food make up
            // the selected look that the add paths also apply.
            foodListViewholder.linearLayout.setBackgroundResource(R.drawable.background_card_view_gray);
            // setFillAfter keeps the views at the animation's end state after it finishes; the
            // same fade-in is reused wherever a card becomes selected.
            Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
            alpha_animation.setFillAfter(true);
            foodListViewholder.btn_increase.startAnimation(alpha_animation);
            foodListViewholder.btn_decrease.startAnimation(alpha_animation);
            foodListViewholder.food_number.startAnimation(alpha_animation);

            // The animation is cleared before hiding, since a view with a running or filled
            // animation can still be drawn after being set to GONE.
            foodListViewholder.select_food.clearAnimation();
            foodListViewholder.select_food.setVisibility(View.GONE);
            foodListViewholder.btn_decrease.setVisibility(View.VISIBLE);
            foodListViewholder.btn_increase.setVisibility(View.VISIBLE);
            foodListViewholder.food_number.setVisibility(View.VISIBLE);
        }

        try {

            // Groups the integer part in threes with the default locale's separator and prints no
            // fraction digits, so 125000 becomes 125,000.
            DecimalFormat formatter = new DecimalFormat("###,###,###");
            foodListViewholder.food_name.setText(entries.get(i).getName());
            foodListViewholder.food_foods.setText(entries.get(i).getDescription());
            foodListViewholder.food_status.setText(formatter.format(entries.get(i).getPrice()) + " تومان ");
            foodListViewholder.like_number.setText(String.valueOf(entries.get(i).getLikes()));

            // With a discount, food_status keeps the original price struck through and
            // txt_food_discounted shows the reduced price. For example, price 50000 with discount
            // 20 gives 50000 * 80 / 100 = 40000, shown as 40,000 with the currency suffix. Without
            // a discount only the percent label is hidden.
            if (entries.get(i).getDiscount() > 0) {
                foodListViewholder.txt_food_discount_percent.setVisibility(View.VISIBLE);
                foodListViewholder.txt_food_discount_percent.setText(entries.get(i).getDiscount() + " % تخفیف ");
                // strike through the original price and show the discounted cost
                float discounted_cost = (entries.get(i).getPrice() * (100 - entries.get(i).getDiscount())) / 100;
                // Overwrites the text set above, so the struck-through price has no currency
                // suffix.
                foodListViewholder.food_status.setText(formatter.format(entries.get(i).getPrice()));
                // OR-ing keeps the view's existing paint flags and only adds the strike-through.
                foodListViewholder.food_status.setPaintFlags(foodListViewholder.food_status.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                foodListViewholder.txt_food_discounted.setText(formatter.format(discounted_cost) + " تومان ");
            } else {
                foodListViewholder.txt_food_discount_percent.setVisibility(View.GONE);
            }

            // The icon reflects whether Likes_list holds this food id; like() uses the same check
            // to choose between liking and disliking.
            if (Likes_list.getInstance().check_food_id_in_likes_list(String.valueOf(entries.get(i).getId()))) {
                foodListViewholder.btn_like.setImageResource(R.drawable.like);
            } else {
                foodListViewholder.btn_like.setImageResource(R.drawable.dislike);
            }

            // The like button has no stock check, so sold-out foods can still be liked.
            foodListViewholder.btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(foodListViewholder, i);
                }
            });

            // Takes only the first image if there is one; images_temp stays null for an empty
            // list.
            ShopEntry.CategoriesBean.FoodBean.ImagesBeanX images_temp = null;
            for (ShopEntry.CategoriesBean.FoodBean.ImagesBeanX images : entries.get(i).getImages()) {
                images_temp = images;
                break;
            }

            // The card-tap listener and the sold-out overlay are only set up when the food has at
            // least one image.
            if (images_temp != null) {
                String temp_image = images_temp.getMd_sq();

                // Picasso shows the fooda drawable while loading and if loading fails.
                Picasso.get().load(temp_image).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(foodListViewholder.food_image);
                // A tap anywhere on the card body adds one unit through linear_click.
                foodListViewholder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock == 0) {
                            Toast.makeText(context, "موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                        }else
                        linear_click(foodListViewholder, i);
                    }
                });

                // The overlay is invisible for foods in stock and dims the picture at 0.7 alpha
                // when stock is 0.
                if (stock != 0)
                    foodListViewholder.food_image_not_exist.setAlpha(0F);
                else
                    foodListViewholder.food_image_not_exist.setAlpha(0.7F);

            } else {
                // Without images the card only gets the fooda drawable.
                Picasso.get().load(R.drawable.fooda).placeholder(R.drawable.fooda).error(R.drawable.fooda).into(foodListViewholder.food_image);
            }
        } catch (Exception e) {
            // A failure here is logged and binding continues, so the image, select, plus and minus
            // listeners below are still attached.
            e.printStackTrace();
        }

        // These stock checks use the stock value read at bind time, not a fresh one from the
        // entry.
        foodListViewholder.food_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == 0) {
                    Toast.makeText(context, "موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }else
                food_image_click(foodListViewholder, i);
            }
        });


        //when you click only button select item is work
        foodListViewholder.select_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == 0) {
                    Toast.makeText(context, "موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }else
                button_select_food_click(foodListViewholder, i);
            }
        });

        //when you click increase button is work
        foodListViewholder.btn_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == 0) {
                    Toast.makeText(context, "موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }else
                button_increase_click(foodListViewholder, i);
            }
        });

        //when you click decrease button is work
        foodListViewholder.btn_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == 0) {
                    Toast.makeText(context, "موجودی این محصول تمام شده است ، لطفا محصول دیگری را انتخاب کنید ", Toast.LENGTH_SHORT).show();
                }else
                button_decrease_click(foodListViewholder, i);
            }
        });
    }

    /**
     * Reads the count from Order, not from the card text, and lowers it by one. Above 0 it
     * decrements the order entry. At exactly 0 it also removes the selected look and shows
     * select_food again. A result below 0 only changes the count text, not Order.
     */
    private void button_decrease_click(@NonNull final foodListViewholder foodListViewholder, int i) {

        try {
            String number = (String) foodListViewholder.food_number.getText();
            String food_id = String.valueOf(entries.get(i).getId());

            Order order = Order.getInstance();
            order.check_exist_food(food_id);

            int new_number = order.get_food_number(food_id) - 1;

            foodListViewholder.food_number.setText(String.valueOf(new_number));

            // For a food held twice, new_number is 1 and edit_Food_list(food_id, -1) is called;
            // from 1 the count reaches 0 and the card switches back as well.
            if (new_number > 0) {
                Order.getInstance().edit_Food_list(food_id, -1);
            } else if (new_number == 0) {
                Order.getInstance().edit_Food_list(food_id, -1);
                Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                alpha_animation.setFillAfter(true);
                foodListViewholder.select_food.startAnimation(alpha_animation);
                foodListViewholder.select_food.setVisibility(View.VISIBLE);

                // Animations are cleared before hiding, because the filled fade-in would otherwise
                // keep these views drawn.
                foodListViewholder.btn_decrease.clearAnimation();
                foodListViewholder.food_number.clearAnimation();
                foodListViewholder.btn_increase.clearAnimation();
                foodListViewholder.btn_decrease.setVisibility(View.INVISIBLE);
                foodListViewholder.food_number.setVisibility(View.INVISIBLE);
                foodListViewholder.btn_increase.setVisibility(View.INVISIBLE);
                // Replaces the gray background that was set when the food was selected.
                foodListViewholder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // Refreshes the order button after every decrease, so it can hide once Order reports
            // an empty list.
            function_fab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one unit of food i to Order. When the id is missing it stores a new FoodListBean
     * carrying price, discount and packaging cost; otherwise edit_Food_list adds 1. Unlike
     * button_select_food_click, it does not switch the card's look.
     */
    private void button_increase_click(@NonNull foodListViewholder foodListViewholder, int i) {
        String number = (String) foodListViewholder.food_number.getText();

        try {
            String food_id = String.valueOf(entries.get(i).getId());

            Order order = Order.getInstance();
            // Checked before the count is computed, so the branch below can choose between
            // inserting and incrementing.
            boolean is_exist_in_list = order.check_exist_food(food_id);

            // The displayed count is Order's count plus one, and a new item is stored with this
            // same number.
            int new_number = order.get_food_number(food_id) + 1;

            foodListViewholder.food_number.setText(String.valueOf(new_number));

            if (!is_exist_in_list) {
                Order.FoodListBean item = new Order.FoodListBean();
                item.setID(food_id);
                item.setName(entries.get(i).getName());

                item.setNumber(new_number);

                item.setCost(entries.get(i).getPrice());
                item.setDiscount(entries.get(i).getDiscount());
                item.setPackagingCost(entries.get(i).getPackagingCost());

                order.setFood_list(item);
            } else {
                // An existing entry is changed by a delta of 1 rather than by writing new_number,
                // so Order stays the source of the count.
                order.edit_Food_list(food_id, 1);
            }
            function_fab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same insert-or-increment logic as button_increase_click, then switches the card to
     * the selected look.
     */
    private void button_select_food_click(@NonNull foodListViewholder foodListViewholder, int i) {

        try {
            String food_id = String.valueOf(entries.get(i).getId());

            Order order = Order.getInstance();
            boolean is_exist_in_list = order.check_exist_food(food_id);

            int new_number = order.get_food_number(food_id) + 1;

            foodListViewholder.food_number.setText(String.valueOf(new_number));

            if (!is_exist_in_list) {
                Order.FoodListBean item = new Order.FoodListBean();
                item.setID(food_id);
                item.setName(entries.get(i).getName());

                item.setNumber(new_number);
                item.setDiscount(entries.get(i).getDiscount());
                item.setCost(entries.get(i).getPrice());
                item.setPackagingCost(entries.get(i).getPackagingCost());

                order.setFood_list(item);
            } else {
                order.edit_Food_list(food_id, 1);
            }

            // The switch is done after Order has been updated, so a failure while writing the
            // order leaves the card unselected.
            foodListViewholder.linearLayout.setBackgroundResource(R.drawable.background_card_view_gray);
            Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
            alpha_animation.setFillAfter(true);
            foodListViewholder.btn_increase.startAnimation(alpha_animation);
            foodListViewholder.btn_decrease.startAnimation(alpha_animation);
            foodListViewholder.food_number.startAnimation(alpha_animation);

            foodListViewholder.select_food.clearAnimation();
            foodListViewholder.select_food.setVisibility(View.GONE);
            foodListViewholder.btn_decrease.setVisibility(View.VISIBLE);
            foodListViewholder.btn_increase.setVisibility(View.VISIBLE);
            foodListViewholder.food_number.setVisibility(View.VISIBLE);

            function_fab();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on the card body. It adds one unit like button_increase_click and, when the
     * food had no units before, also switches the card to the selected look. Exceptions are caught
     * and ignored.
     */
    private void linear_click(@NonNull final foodListViewholder foodListViewholder, int i) {

        String number = (String) foodListViewholder.food_number.getText();

        try {
            String food_id = String.valueOf(entries.get(i).getId());

            Order order = Order.getInstance();
            boolean is_exist_in_list = order.check_exist_food(food_id);

            // The count comes from Order, not from the card text.
            int new_number = order.get_food_number(food_id) + 1;

            // new_number - 1 is the count before this tap. From 0 the tap gives new_number 1 and
            // the card switches; from 3 it gives 4, and the card is already selected.
            if (new_number - 1 == 0) {
                foodListViewholder.linearLayout.setBackgroundResource(R.drawable.background_card_view_gray);
                Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                alpha_animation.setFillAfter(true);
                foodListViewholder.btn_increase.startAnimation(alpha_animation);
                foodListViewholder.btn_decrease.startAnimation(alpha_animation);
                foodListViewholder.food_number.startAnimation(alpha_animation);

                foodListViewholder.select_food.clearAnimation();
                foodListViewholder.select_food.setVisibility(View.GONE);
                foodListViewholder.btn_decrease.setVisibility(View.VISIBLE);
                foodListViewholder.btn_increase.setVisibility(View.VISIBLE);
                foodListViewholder.food_number.setVisibility(View.VISIBLE);
            }

            // The text is set after the views are made visible, so the new count is the one shown
            // when they fade in.
            foodListViewholder.food_number.setText(String.valueOf(new_number));

            if (!is_exist_in_list) {
                Order.FoodListBean item = new Order.FoodListBean();
                item.setID(food_id);
                item.setName(entries.get(i).getName());

                item.setNumber(new_number);
                item.setDiscount(entries.get(i).getDiscount());
                item.setCost(entries.get(i).getPrice());
                item.setPackagingCost(entries.get(i).getPackagingCost());

                order.setFood_list(item);
            } else {
                order.edit_Food_list(food_id, 1);
            }

            function_fab();
        } catch (Exception e) {
        }
    }

    /**
     * Opens a dialog showing the food's name, description and price, loads its first image in the
     * background, and offers a close button plus an add button that adds one unit and closes. If
     * the food has no images, get(0) throws, the outer catch logs it, and no dialog appears.
     */
    private void food_image_click(@NonNull final foodListViewholder holder, final int i) {

        try {
            // The layout is inflated with no parent because AlertDialog attaches it through
            // setView.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertLayout = inflater.inflate(R.layout.layout_show_food, null);

            final DecimalFormat formatter = new DecimalFormat("###,###,###");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            final TextView name = alertLayout.findViewById(R.id.show_food_name);
            TextView description = alertLayout.findViewById(R.id.show_food_description);
            TextView cost = alertLayout.findViewById(R.id.show_food_cost);
            final ImageView image_show_food = alertLayout.findViewById(R.id.show_food_iamge);

            name.setText(entries.get(i).getName());
            description.setText(entries.get(i).getDescription());
            cost.setText(formatter.format(entries.get(i).getPrice()) + " تومان ");

            // Read on the calling thread and made final so the worker thread can use it.
            final String temp_image = entries.get(i).getImages().get(0).getMd_sq();

            // download the image off the main thread, then show it through the handler
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread because opening the connection and decoding the
                        // stream block, and Android forbids network calls on the main thread.
                        URL convert_url = new URL(temp_image);

                        InputStream stream = convert_url.openConnection().getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();

                        // Views may only be touched on the thread that owns them, so the bitmap is
                        // handed to handler. Any failure is only logged, and the image view keeps
                        // what the layout gave it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                image_show_food.setImageBitmap(bitmap);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // These buttons come from the dialog layout and shadow the adapter's btn field inside
            // this method.
            Button btn = alertLayout.findViewById(R.id.show_food_btn);
            Button btn_add = alertLayout.findViewById(R.id.show_food_btn_add);

            builder.setView(alertLayout);
            // The dialog is created before the listeners so both buttons can dismiss it.
            final AlertDialog alert = builder.create();

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            // Unlike the card buttons, this path takes the count from the card's text, which must
            // hold an integer string, and does no stock check of its own. It stores number + 1 for
            // a new item or adds 1 to an existing one.
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = Integer.parseInt((String) holder.food_number.getText());
                    try {

                        // A count of 0 means the card is still unselected, so it is switched to
                        // the selected look first.
                        if (number == 0) {
                            holder.linearLayout.setBackgroundResource(R.drawable.background_card_view_gray);
                            Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                            alpha_animation.setFillAfter(true);
                            holder.btn_increase.startAnimation(alpha_animation);
                            holder.btn_decrease.startAnimation(alpha_animation);
                            holder.food_number.startAnimation(alpha_animation);

                            holder.select_food.clearAnimation();
                            holder.select_food.setVisibility(View.GONE);
                            holder.btn_decrease.setVisibility(View.VISIBLE);
                            holder.btn_increase.setVisibility(View.VISIBLE);
                            holder.food_number.setVisibility(View.VISIBLE);
                        }

                        // The card text is updated before Order is written.
                        holder.food_number.setText(String.valueOf(number + 1));

                        String food_id = String.valueOf(entries.get(i).getId());

                        Order order = Order.getInstance();
                        // Order is still consulted to choose between inserting and incrementing,
                        // even though the count came from the text.
                        boolean is_exist_in_list = order.check_exist_food(food_id);

                        if (!is_exist_in_list) {
                            Order.FoodListBean item = new Order.FoodListBean();
                            item.setID(food_id);
                            item.setName(entries.get(i).getName());

                            item.setNumber(number + 1);
                            item.setDiscount(entries.get(i).getDiscount());
                            item.setCost(entries.get(i).getPrice());
                            item.setPackagingCost(entries.get(i).getPackagingCost());

                            order.setFood_list(item);
                        } else {
                            order.edit_Food_list(food_id, 1);
                        }

                        function_fab();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissed whether or not adding succeeded.
                    alert.dismiss();
                }
            });

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Spins the like button. For a logged-in user it then sends MobilelikeFood or
     * MobiledisLikeFood, depending on whether Likes_list holds the food, and the icon, Likes_list
     * and like count change only when the server answers success. Logged-out users get a dialog
     * leading to Login instead.
     */
    private void like(final foodListViewholder holder, final int i) {

        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        holder.btn_like.startAnimation(anim2);

        // The phone number and login flag come from the preference file named by
        // Base_values.sh_p_user; the number is null if it was never stored.
        SharedPreferences pref = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        final String Phone_number = pref.getString(context.getString(R.string.u_number), null);
        boolean is_login = pref.getBoolean(context.getString(R.string.u_login_flag), false);

        // The device's ANDROID_ID is sent as the token field of both requests.
        final String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Liking is decided by the local Likes_list, not by the server, so the choice between like
        // and dislike follows what this device last recorded.
        if (is_login) {
            if (!Likes_list.getInstance().check_food_id_in_likes_list(String.valueOf(entries.get(i).getId()))) {// like
                try {
                    // The LoadToast stays up while the request runs and ends as success or error
                    // in the callbacks.
                    final LoadToast loadToast = new LoadToast(context);
                    loadToast.show();
                    loadToast.setTranslationY(900);

                    // Volley delivers both listeners on the main thread, so they can update the
                    // holder directly.
                    StringRequest request = new StringRequest(StringRequest.Method.POST, Base_values.BASE_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A reply that is not valid JSON for Response_likes throws here,
                            // inside the listener.
                            gson = new Gson();
                            Response_likes likes = gson.fromJson(response, Response_likes.class);

                            String status = likes.getStatus();

                            // A block status sends the user to login with the server's message;
                            // any status other than block or success only turns the toast into an
                            // error.
                            if (status.equals("block")) {
                                // The cast needs the adapter's context to be an Activity.
                                Redirect_To_Login redirect_to_login = new Redirect_To_Login(context, (Activity) context);
                                redirect_to_login.redirect(likes.getMessage());
                            } else if (status.equals("success")) {
                                // The icon and Likes_list are updated together, so the next tap
                                // sends the opposite action.
                                holder.btn_like.setImageResource(R.drawable.like);

                                Likes_list.add_food_like_to_list(String.valueOf(entries.get(i).getId()));

                                // The count is stored on the entry as well as in the text, so a
                                // later bind of this position shows it; 12 likes become 13.
                                int temp = entries.get(i).getLikes() + 1;
                                entries.get(i).setLikes(temp);
                                holder.like_number.setText(String.valueOf(temp));

                                loadToast.success();
                            } else {
                                loadToast.error();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures also open the connection dialog chosen by the error type.
                            loadToast.error();
                            check_Enternet_with_volley_error(error);
                        }
                    }) {
                        // Volley reads getParams when building the POST body, so these four fields
                        // are sent form-encoded.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("action", "MobilelikeFood");
                            params.put("number", Phone_number);
                            params.put("id", String.valueOf(entries.get(i).getId()));
                            params.put("token", android_id);

                            return params;
                        }
                    };

                    // Queued on VolleySingleton's shared request queue; the request runs
                    // asynchronously and like() returns at once.
                    VolleySingleton.getInstance(context).addToRequestQueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {// dislike

                // Mirrors the like branch with the MobiledisLikeFood action. On success the icon
                // is reset, the id is removed from Likes_list, and the count drops by one.
                try {
                    final LoadToast loadToast = new LoadToast(context);
                    loadToast.show();
                    loadToast.setTranslationY(900);

                    StringRequest request = new StringRequest(StringRequest.Method.POST, Base_values.BASE_URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            gson = new Gson();
                            Response_likes likes = gson.fromJson(response, Response_likes.class);

                            String status = likes.getStatus();

                            if (status.equals("block")) {
                                Redirect_To_Login redirect_to_login = new Redirect_To_Login(context, (Activity) context);
                                redirect_to_login.redirect(likes.getMessage());
                            } else if (status.equals("success")) {
                                holder.btn_like.setImageResource(R.drawable.dislike);

                                Likes_list.remove_food_like_form_list(String.valueOf(entries.get(i).getId()));


                                int temp = entries.get(i).getLikes() - 1;
                                entries.get(i).setLikes(temp);
                                holder.like_number.setText(String.valueOf(temp));

                                loadToast.success();
                            } else {
                                loadToast.error();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadToast.error();
                            check_Enternet_with_volley_error(error);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("action", "MobiledisLikeFood");
                            params.put("number", Phone_number);
                            params.put("id", String.valueOf(entries.get(i).getId()));
                            params.put("token", android_id);

                            return params;
                        }
                    };

                    VolleySingleton.getInstance(context).addToRequestQueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Reuses the rout_to_login layout: close dismisses the dialog, and register opens
            // Login while leaving the dialog showing.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertLayout = inflater.inflate(R.layout.rout_to_login, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(alertLayout);
            final AlertDialog alert = builder.create();

            Button btn_close = alertLayout.findViewById(R.id.btn_close2);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });

            Button btn_register = alertLayout.findViewById(R.id.btn_register);
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Login.class);
                    context.startActivity(intent);
                }
            });

            alert.show();


        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the position
     * it was created for; the selected look and the position-bound listeners therefore stay with
     * that food.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Maps the Volley error class to a message and shows it in the rout_to_login layout,
     * relabelled as a connection dialog whose second button opens Wi-Fi settings.
     * NoConnectionError extends NetworkError in Volley, so the NetworkError branch takes it first;
     * both give the same text. An error of any other type leaves message null and the title empty.
     */
    public void check_Enternet_with_volley_error(VolleyError error) {
        try {

            String message = null;
            if (error instanceof NetworkError) {
                message = "اتصال به اینترنت برقرار نیست ، لطفا  اتصال به اینترنت بررسی نمایید";
            } else if (error instanceof ServerError) {
                message = "مشکل در ارتباط با سرور ، لطفادر زمان دیگری تلاش کنید.";
            } else if (error instanceof AuthFailureError) {
                message = "اتصال به اینترنت برقرار نیست ، لطفا  اتصال به اینترنت بررسی نمایید";
            } else if (error instanceof ParseError) {
                message = "Parsing error! Please try again after some time!!";
            } else if (error instanceof NoConnectionError) {
                message = "اتصال به اینترنت برقرار نیست ، لطفا  اتصال به اینترنت بررسی نمایید";
            } else if (error instanceof TimeoutError) {
                message = "زمان مورد انتظار به پایان رسید ، لطفا اتصال به اینترنت را بررسی کنید";
            }


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertLayout = inflater.inflate(R.layout.rout_to_login, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(alertLayout);
            final AlertDialog alert = builder.create();

            LinearLayout linear = alertLayout.findViewById(R.id.alert_linear);
            // The background is set to white here; the login prompt in like() keeps the layout's
            // own background.
            linear.setBackgroundColor(context.getResources().getColor(R.color.white));

            TextView title = alertLayout.findViewById(R.id.title_alret_box);
            // The title view that holds the login prompt text in like() carries the error message
            // here.
            title.setText(message);

            Button btn_close = alertLayout.findViewById(R.id.btn_close2);
            btn_close.setText(context.getString(R.string.close));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });

            Button btn_register = alertLayout.findViewById(R.id.btn_register);
            // The second button is relabelled from register to a connection check.
            btn_register.setText("بررسی اتصال");
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    // NEW_TASK lets the settings screen start even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the order button with Order. After check_list it hides the button when the food list
     * is empty; otherwise it fades the button in and writes the total cost into its label. The add
     * and remove paths call it after changing Order.
     */
    public void function_fab() {
        try {
            Order order = Order.getInstance();

            order.check_list();

            if (order.get_Food_list_size() == 0) {

                // clearAnimation comes first so the filled fade-in does not keep the hidden button
                // drawn.
                btn.clearAnimation();
                btn.setVisibility(View.INVISIBLE);
            } else {
                Animation alpha_animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
                alpha_animation.setFillAfter(true);
                btn.startAnimation(alpha_animation);

                // The label joins a fixed prefix, the unformatted total from getTotal_cost and the
                // currency suffix, so a total shows as 40000 rather than 40,000.
                btn.setText("ادامه سفارش"  + " | " + order.getTotal_cost() + " تومان ");
                btn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
