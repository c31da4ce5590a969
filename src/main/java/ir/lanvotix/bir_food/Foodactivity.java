/*
 * Shows one shop's menu. The shop entry comes from the Shop singleton, and its pricing, delivery
 * and discount values are copied into the Order singleton. Each food category becomes one
 * PlaceholderFragment page in a ViewPager, with a tab per page. The screen also fills the header:
 * today's hours, open or closed status, minimum order and the shop image, and it wires the buttons
 * for the info dialog, comments, rating and checkout. onCreate resets Order and then calls
 * initilize. Each later onResume calls initilize again and shows btn_selectfood only while Order
 * reports a selected food. Both checkout paths need the shop to be open, a login flag in the user
 * preferences and at least one selected food.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.classes.Shop;
import ir.lanvotix.bir_food.classes.ShopEntry;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Foodactivity extends AppCompatActivity {


    /**
     * Shop id copied from the entry in initilize. It is 0 until then. The comments intent and the
     * rating request both send it.
     */
    int resturant_id=0;
    /**
     * Confirm button, looked up in initilize. onResume fades it in or hides it, so onResume relies
     * on initilize having run in onCreate first. It is also handed to every page's adapter through
     * set_data.
     */
    public Button btn_selectfood;
    public FloatingActionButton fab;
    /**
     * The coordinator layout, recycler view and view pager fields below are reassigned or left as
     * they are; only mViewPager is set, in initilize.
     */
    private CoordinatorLayout coordinatorLayout;
    private  RecyclerView RVfoodlist;
    private  ViewPager mViewPager;


    private static List<ShopEntry.CategoriesBean> categoriesBeans;
    private static List<ShopEntry.CategoriesBean.FoodBean>foods;
    /**
     * Shop entry read from Shop in initilize. Click handlers, the info dialog and
     * resume_order_select_food read it later, so it must be set before any of them run.
     */
    private ShopEntry resturan_detail;
    /**
     * Created fresh in each rating response callback, then used to parse that response.
     */
    private Gson gson;
    /**
     * Number of categories. initilize sets it before it calls setupViewPager, because
     * setupViewPager's loop reads this field and not the size of the list it is given.
     */
    int category_size;
    Handler handler = new Handler();
    // Method to set custom font
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any view is inflated, lets ViewPump intercept every inflation in
        // this activity. Wrapping later would leave the earlier views untouched.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Field initializers run on construction, so this is the activity itself. The dialogs and
     * toasts below use it as their context.
     */
    private Context context= this;
    /**
     * Stays false through onCreate, so the onResume that runs right after onCreate does not build
     * the screen a second time. Every later resume, such as a return from checkout or from
     * comments, rebuilds it from Shop.
     */
    private  boolean resumeHasRun =false;
    @Override
    public void onResume() {
        super.onResume();
        // The rebuild runs before the Order check below, so the check sees the shop values
        // initilize has just written.
        if (resumeHasRun) {

            initilize();

        }
        // check_list is always called before check_food_selected, in the same order as the fab
        // handler and resume_order_select_food.
        Order or = Order.getInstance();
        or.check_list();
        if (or.check_food_selected()) {
            //fadein
            Animation startAnimation1 = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
            // Keeps the end state of the alpha animation after it finishes, instead of snapping
            // back to the state before it started.
            startAnimation1.setFillAfter(true);
            btn_selectfood.startAnimation(startAnimation1);
            btn_selectfood.setVisibility(View.VISIBLE);
        } else {
            // Clearing the animation drops the state kept by setFillAfter. INVISIBLE keeps the
            // button's layout space, so the views around it do not move.
            btn_selectfood.clearAnimation();
            btn_selectfood.setVisibility(View.INVISIBLE);
        }
    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is not restored: initilize builds every page anew from Shop, and a page
        // fragment the system restored would have no foods.
        super.onCreate(null);
        // The layout must be set before initilize, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_foodactivity);
            // Only onCreate calls removeInstance. The rebuilds from onResume write the shop fields
            // into Order again without this reset.
            Order.getInstance().removeInstance();
        initilize();

        // Set after the first initilize, so that only the resumes after this one trigger a
        // rebuild.
        resumeHasRun=true;

    }


    /**
     * Checks the public fields of the runtime class, inherited public fields included, by exact
     * name. Private or protected fields never match. It returns true at the first match and false
     * when no field has that name.
     */
    public boolean doesObjectContainField(ShopEntry.HoursBean hoursBean, String varName) {
        for (Field f : hoursBean.getClass().getFields()) {
            if (f.getName().equals(varName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the whole screen from the shop entry held by Shop: the Order values, the header
     * views, the pages and tabs, today's hours, the fab and the info listeners. onCreate calls it,
     * and so does every onResume after the first. It needs at least one r_category, one category
     * and one image, because it reads index 0 of each.
     */
    public void initilize(){

        Order or=Order.getInstance();
        btn_selectfood= findViewById(R.id.btn_food_confirme);



        // Shop must already hold an entry when this activity starts; every value below is read
        // from it.
        resturan_detail = Shop.getInstance().getShopEntry();
        resturant_id=resturan_detail.getId();


        //ready data that we need for all fragments

        or.setRestaurant_name(resturan_detail.getName());
        // These setters hand the shop's terms to Order, so later screens that read Order can price
        // the order without this activity.
        or.setRestaurant_id(resturant_id);
        or.setCashPayment(resturan_detail.isCashPayment());
        or.setCashPaymentDiscounted(resturan_detail.isCashPaymentDiscounted());
        or.setDelivery_cost(resturan_detail.getDelivery_cost());
        or.setTax_percent(resturan_detail.getTax());
        or.setDicount_resturant_percent(resturan_detail.getDiscount());
        // The header picture depends on the id of the first r_category. For example, id 3 selects
        // fastbackjadid, and ids 9 and 10 both select supermarket. Any id without a case, such as
        // 8, leaves the image the layout gives.
        int image_res_type=resturan_detail.getR_categories().get(0).getId();
        ImageView image_res= findViewById(R.id.toolbarImage);
        switch (image_res_type){
            case 1  :   { image_res.setImageResource(R.drawable.respica); break; }
            case 2  :   { image_res.setImageResource(R.drawable.breakpic); break; }
            case 3  :   { image_res.setImageResource(R.drawable.fastbackjadid); break; }
            case 4  :   { image_res.setImageResource(R.drawable.tabakhipic); break; }
            case 5  :   { image_res.setImageResource(R.drawable.catering); break; }
            case 6  :   { image_res.setImageResource(R.drawable.kebab); break; }
            case 7  :   { image_res.setImageResource(R.drawable.sandeccis); break; }
            case 9  :   { image_res.setImageResource(R.drawable.supermarket); break; }
            case 10  :   { image_res.setImageResource(R.drawable.supermarket); break; }
        }
        // The free-delivery minimum is stored in Order as cost_for_delivery_cost.
        or.setCost_for_delivery_cost(resturan_detail.getFree_delivery_min());

        or.setMin_order(resturan_detail.getMin_order());

        // The order of this list decides the page order; setupViewPager adds the pages in reverse.
        List<ShopEntry.CategoriesBean> categoriesBeanList=resturan_detail.getCategories();
        //now i wanna get a foods of first category to show in activitys
        List<ShopEntry.CategoriesBean.FoodBean> firstfoods=categoriesBeanList.get(0).getFood();

        // Either bean may be null. Each of the fourteen day strings below falls back to empty text
        // when its bean or its day is missing.
        ShopEntry.HoursBean today_hours=resturan_detail.getHours(); //saturday_sunday_monday_tuesday_wednesday_thursday_friday_
        ShopEntry.MidhoursBean mid_h=resturan_detail.getMidhours();
        List<ShopEntry.ImagesBean> marouf=resturan_detail.getImages();
        int off=resturan_detail.getDiscount();
        double rate=resturan_detail.getRating();
        String resname=resturan_detail.getName();
        String resaddres=resturan_detail.getAddress();
        int delivery_cost=resturan_detail.getDelivery_cost();
        // True means closed. It sets the status text here, and the fab handler reads isClosed
        // again on each click.
        boolean off_delivari_resturan=resturan_detail.isClosed();

        // init all times from api
        // midflag for break time in the day


        String Friday_Open_time;
        // These day strings feed only the info dialog. Today's line in the header reads
        // today_hours directly.
        String Friday_Close_time;

        String Saturday_Open_time ;
        String Saturday_Close_time;

        String Sunday_Open_time ;
        String Sunday_Close_time ;

        String Monday_Open_time ;
        String Monday_Close_time ;

        String Tuesday_Open_time ;
        String Tuesday_Close_time;

        String Wednesday_Open_time ;
        String Wednesday_Close_time;

        String Thursday_Open_time ;
        String Thursday_Close_time ;
        // Each day is checked on its own, so one missing day empties only that day's pair.
        if (today_hours!=null){
            if(today_hours.getFriday()!=null){
                Friday_Open_time = today_hours.getFriday().getStart();
                Friday_Close_time = today_hours.getFriday().getEnd();

            }
            else {
                Friday_Open_time = "";
                Friday_Close_time = "";


            }

            if(today_hours.getSaturday()!=null){
                Saturday_Open_time = today_hours.getSaturday().getStart();
                Saturday_Close_time = today_hours.getSaturday().getEnd();

            }
            else {
                Saturday_Open_time = "";
                Saturday_Close_time = "";

            }

            if(today_hours.getSunday()!=null){
                Sunday_Open_time = today_hours.getSunday().getStart();
                Sunday_Close_time = today_hours.getSunday().getEnd();

            }
            else {
                Sunday_Open_time = "";
                Sunday_Close_time = "";

            }

            if(today_hours.getMonday()!=null){
                Monday_Open_time = today_hours.getMonday().getStart();
                Monday_Close_time = today_hours.getMonday().getEnd();

            }
            else {
                Monday_Open_time = "";
                Monday_Close_time = "";

            }

            if(today_hours.getTuesday()!=null){
                Tuesday_Open_time = today_hours.getTuesday().getStart();
                Tuesday_Close_time = today_hours.getTuesday().getEnd();

            }
            else {
                Tuesday_Open_time = "";
                Tuesday_Close_time = "";

            }

            if(today_hours.getWednesday()!=null){
                Wednesday_Open_time = today_hours.getWednesday().getStart();
                Wednesday_Close_time = today_hours.getWednesday().getEnd();

            }
            else {
                Wednesday_Open_time = "";
                Wednesday_Close_time = "";

            }

            if(today_hours.getThursday()!=null){
                Thursday_Open_time = today_hours.getThursday().getStart();
                Thursday_Close_time = today_hours.getThursday().getEnd();
            }
            else {
                Thursday_Open_time = "";
                Thursday_Close_time = "";

            }



        }
        else {

            Friday_Open_time = "";
            Friday_Close_time = "";


            Saturday_Open_time = "";
            Saturday_Close_time = "";

            Sunday_Open_time = "";
            Sunday_Close_time = "";

            Monday_Open_time = "";
            Monday_Close_time = "";

            Tuesday_Open_time = "";
            Tuesday_Close_time = "";

            Wednesday_Open_time = "";
            Wednesday_Close_time = "";

            Thursday_Open_time = "";
            Thursday_Close_time = "";

        }
        if (mid_h!=null){


                if (mid_h.getFriday()!=null){
                    String s = mid_h.getFriday().getStart();
                    String e = mid_h.getFriday().getEnd();
                } if (mid_h.getSaturday()!=null){
                String s = mid_h.getSaturday().getStart();
                String e = mid_h.getSaturday().getEnd();
            } if (mid_h.getSunday()!=null){
                String s = mid_h.getSunday().getStart();
                String e = mid_h.getSunday().getEnd();
            } if (mid_h.getMonday()!=null){
                String s = mid_h.getMonday().getStart();
                String e = mid_h.getMonday().getEnd();
            } if (mid_h.getTuesday()!=null){
                String s = mid_h.getTuesday().getStart();
                String e = mid_h.getTuesday().getEnd();
            } if (mid_h.getWednesday()!=null){
                String s = mid_h.getWednesday().getStart();
                String e = mid_h.getWednesday().getEnd();
            } if (mid_h.getThursday()!=null){
                String s = mid_h.getThursday().getStart();
                String e = mid_h.getThursday().getEnd();
            } if (mid_h.getFriday()!=null){
                String s = mid_h.getFriday().getStart();
                String e = mid_h.getFriday().getEnd();
            }
            if (mid_h.getSaturday()!=null){
                String s = mid_h.getSaturday().getStart();
                String e = mid_h.getSaturday().getEnd();
            }
            if (mid_h.getSunday()!=null){
                String s = mid_h.getSunday().getStart();
                String e = mid_h.getSunday().getEnd();
            }
            if (mid_h.getMonday()!=null){
                String s = mid_h.getMonday().getStart();
                String e = mid_h.getMonday().getEnd();
            }
            if (mid_h.getTuesday()!=null){
                String s = mid_h.getTuesday().getStart();
                String e = mid_h.getTuesday().getEnd();
            }
            if (mid_h.getWednesday()!=null){
                String s = mid_h.getWednesday().getStart();
                String e = mid_h.getWednesday().getEnd();
            }
            if(mid_h.getThursday()!=null){
                    String s=mid_h.getThursday().getStart();
                    String e=mid_h.getThursday().getEnd();
                }


        }



        // This local shadows the field of the same name. It is copied into the field because
        // setupViewPager reads the field.
        int category_size=categoriesBeanList.size();
        this.category_size=category_size;
        mViewPager = findViewById(R.id.container);
        // The limit is above the page count, so every category page stays created while the user
        // swipes and none is destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(category_size+10);
        // Set up the ViewPager with the sections adapter.
        setupViewPager(mViewPager,categoriesBeanList);

        final ImageView back_btn= findViewById(R.id.back_btn);
        final ImageView info_btn= findViewById(R.id.info_btn);
        final Button btn_info_resturan= findViewById(R.id.btn_info_resturan);
        Button btn_view_resturan_comments=findViewById(R.id.btn_view_resturan_comments);
        btn_view_resturan_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent comments_intent=new Intent(Foodactivity.this,ResturanCommentActivity.class);
                comments_intent.putExtra("resturan_id",resturant_id);
                comments_intent.putExtra("resturan_name",resturan_detail.getName());
                startActivity(comments_intent);
            }
        });
        final ImageView resimg= findViewById(R.id.top_res_image);
        //now tabs for viewpager ********************************
        TabLayout tabLayout = findViewById(R.id.tabs);
        // With fewer than five categories, the tabs fill the width at fixed sizes. From five
        // upward, the tab mode and gravity from the layout apply.
        if (category_size<5){
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This creates one tab per adapter page, titled by getPageTitle, which is the category
        // name.
        tabLayout.setupWithViewPager(mViewPager);
        // The pages were added last category first, so the last tab is the first category. With 3
        // categories, the pages are [c2, c1, c0], and tab 2 opens on c0.
        tabLayout.getTabAt(category_size-1).select();
        final Date now=new Date();
        // The day name is formatted in English, whatever the device's locale, because the
        // switches compare against English day names.
        SimpleDateFormat format=new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Computed once per initilize. The info dialog's row for today uses this value until the
        // next rebuild.
        final String day_of_app=format.format(now);

        TextView today_open_time	=findViewById(R.id.txt_today_hours);
         int select_id;
        // Split hours are shown only when the midflag is set and both beans exist. With start
        // 10:00, break 15:00/18:00 and end 23:00, the text reads "10:00 - 15:00 / 18:00 - 23:00".
        // That day must be non-null in both beans.
        if (resturan_detail.isMidflag()&&resturan_detail.getHours()!=null &&resturan_detail.getMidhours()!=null ){
             // The ids are internal: Sunday 0, Saturday 1, Monday 2, Tuesday 3, Thursday 4,
             // Wednesday 5, Friday 6. The next switch maps each id back to the same day. An
             // English "EEEE" name is always one of the seven, so -1 is not produced.
             switch (day_of_app){

                 case "Monday"      : select_id=2  ; break;
                 case "Tuesday"     : select_id=3  ; break;
                 case "Wednesday"   : select_id=5  ; break;
                 case "Thursday"    : select_id=4  ; break;
                 case "Friday"      : select_id=6  ; break;
                 case "Saturday"    : select_id=1  ; break;
                 case "Sunday"      : select_id=0  ; break;
                 default            : select_id=-1  ;
             }  //end of switch()/
//////////////////////////////////////////
            switch (select_id) {
                case 0:
                    today_open_time.setText(today_hours.getSunday().getStart()
                            +" - "+
                            mid_h.getSunday().getStart()+" / "+mid_h.getSunday().getEnd()+" - "+today_hours.getSunday().getEnd());
                    break;
                case 1:
                    today_open_time.setText(today_hours.getSaturday().getStart()
                            +" - "+
                            mid_h.getSaturday().getStart()+" / "+mid_h.getSaturday().getEnd()+" - "+today_hours.getSaturday().getEnd());
                    break;
                case 2:
                    today_open_time.setText(today_hours.getMonday().getStart()
                            +" - "+
                            mid_h.getMonday().getStart()+" / "+mid_h.getMonday().getEnd()+" - "+today_hours.getMonday().getEnd());
                    break;
                case 3:
                    today_open_time.setText(today_hours.getTuesday().getStart()
                            +" - "+
                            mid_h.getTuesday().getStart()+" / "+mid_h.getTuesday().getEnd()+" - "+today_hours.getTuesday().getEnd());
                    break;
                case 4:
                    today_open_time.setText(today_hours.getThursday().getStart()
                            +" - "+
                            mid_h.getThursday().getStart()+" / "+mid_h.getThursday().getEnd()+" - "+today_hours.getThursday().getEnd());
                    break;
                case 5:
                    today_open_time.setText(today_hours.getWednesday().getStart()
                            +" - "+
                            mid_h.getWednesday().getStart()+" / "+mid_h.getWednesday().getEnd()+" - "+today_hours.getWednesday().getEnd());
                    break;
                case 6:
                default:
                    today_open_time.setText(today_hours.getFriday().getStart()
                            +" - "+
                            mid_h.getFriday().getStart()+" / "+mid_h.getFriday().getEnd()+" - "+today_hours.getFriday().getEnd());
                    break;
            }
        } // end of if midflag

        else {
            // Text is set only when hours exist. Otherwise txt_today_hours keeps whatever text the
            // layout gives it.
            if (resturan_detail.getHours()!=null){
            // The same day ids as the split-hours branch, but the text here is only "start - end".
            switch (day_of_app){

                case "Monday"      : select_id=2  ; break;
                case "Tuesday"     : select_id=3  ; break;
                case "Wednesday"   : select_id=5  ; break;
                case "Thursday"    : select_id=4  ; break;
                case "Friday"      : select_id=6  ; break;
                case "Saturday"    : select_id=1  ; break;
                case "Sunday"      : select_id=0  ; break;
                default            : select_id=-1  ;
            }  //end of switch()/

            switch (select_id) {
                case 0:
                    today_open_time.setText(today_hours.getSunday().getStart()+" - "+today_hours.getSunday().getEnd());
                    break;
                case 1:
                    today_open_time.setText(today_hours.getSaturday().getStart()+" - "+today_hours.getSaturday().getEnd());
                    break;
                case 2:
                    today_open_time.setText(today_hours.getMonday().getStart()+" - "+today_hours.getMonday().getEnd());
                    break;
                case 3:
                    today_open_time.setText(today_hours.getTuesday().getStart()+" - "+today_hours.getTuesday().getEnd());
                    break;
                case 4:
                    today_open_time.setText(today_hours.getThursday().getStart()+" - "+today_hours.getThursday().getEnd());
                    break;
                case 5:
                    today_open_time.setText(today_hours.getWednesday().getStart()+" - "+today_hours.getWednesday().getEnd());
                    break;
                case 6:
                default:
                    today_open_time.setText(today_hours.getFriday().getStart()+" - "+today_hours.getFriday().getEnd());
                    break;

            }
            }
        }
        // The view is the same on every rebuild. Only its listener and hidden state are set again.
        fab=findViewById(R.id.fab);
        // The fab starts hidden. It is passed to every page through set_data, and only those page
        // adapters can show it again.
        fab.hide();
        // Checks in this order: closed shop, then the login flag, then whether a food is selected.
        // Only when all three pass does it open Confirmation_selected_foods. Unlike
        // resume_order_select_food, it does not set the login_from_shop_page flag before going to
        // login.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resturan_detail.isClosed()==false){
                    // A missing login flag reads as false, which counts as not logged in.
                    SharedPreferences sh_p_user = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                    boolean login_flag =sh_p_user.getBoolean(getString(R.string.u_login_flag),false);
                    if (login_flag){

                        Order or = Order.getInstance();
                        or.check_list();
                        if (or.check_food_selected()){
                            Intent i=new Intent(getApplicationContext(),Confirmation_selected_foods.class);
                            startActivity(i);
                        }
                        else{
                            String text="شما غذایی انتخاب نکرده اید ، لطفا یک غذا از منو انتخاب کنید  ";
                            Toast.makeText(Foodactivity.this,text,Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        String text="شما ابتدا باید وارد حساب کاربری خود شوید ";
                        Toast.makeText(Foodactivity.this,text,Toast.LENGTH_SHORT).show();
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflating with a null parent drops the root's layout params; the dialog
                        // lays out the view itself.
                        View alert_root =li.inflate(R.layout.rout_to_login,null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(alert_root);//inflate view to aleredialog
                        final AlertDialog alert = builder.create();
                        // The rout_to_login layout's btn_close2 and btn_register are reused by
                        // every login prompt in this class, and by the network-error dialog with
                        // new labels.
                        Button btn_close= alert_root.findViewById(R.id.btn_close2);
                        btn_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();
                            }
                        });
                        Button btn_register= alert_root.findViewById(R.id.btn_register);
                        btn_register.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Login opens, and the dialog is not dismissed here, so it is
                                // still showing when the user comes back.
                                Intent intent=new Intent(getApplicationContext(),Login.class);
                                startActivity(intent);
                            }
                        });

                        alert.show();

                    }}
                else{
                    String text="واحد مورد نظر در حال سرویس دهی نمی باشد ، لطفا یک واحد دیگر را انتخاب کنید ";
                    Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
                }
            }});



        //tanzim photo of farush in header
        String image_url=marouf.get(0).getMd();


        // The status label is red with one text when the shop is closed and green with another
        // when it is open.
        TextView txt_off_res=findViewById(R.id.txt_resturan_status_new);

        if(off_delivari_resturan){
            txt_off_res.setText(" بسته است " );
            txt_off_res.setTextColor(getResources().getColor(R.color.md_red_500));
        }
        else{ txt_off_res.setText(" باز است " );
            txt_off_res.setTextColor(getResources().getColor(R.color.md_green_500));
        }

        TextView res_name_txt=findViewById(R.id.txt_resturan_name);
        res_name_txt.setText(resname);
        TextView res_min_order=findViewById(R.id.txt_resturan_min_order2);

           // The minimum order is shown as a raw number followed by a currency word.
           res_min_order.setText(String.valueOf(resturan_detail.getMin_order()) + "  " +"تومان");


        // Built once here and passed unchanged to every opening of the info dialog.
        String free_send_cost=" "+ "پیک رایگان برای سفارشات بالای "+String.valueOf(resturan_detail.getFree_delivery_min())+ "  "+"تومان";


        // Picasso loads asynchronously, showing fooda while the image loads and again if loading
        // fails. The catch covers only exceptions thrown while the request is built.
        try {

            Picasso.get()
                    .load(image_url)
                    .placeholder(R.drawable.fooda)
                    .error(R.drawable.fooda)
                    .into(resimg);

        }catch (Exception e){
            e.printStackTrace();
        }


        //show detail of resturan in dialog
        final String finalFriday_Open_time = Friday_Open_time;
        final String finalFriday_Close_time = Friday_Close_time;
        final String finalSaturday_Open_time = Saturday_Open_time;
        final String finalSaturday_Close_time = Saturday_Close_time;
        final String finalSunday_Open_time = Sunday_Open_time;
        final String finalSunday_Close_time = Sunday_Close_time;
        final String finalMonday_Open_time = Monday_Open_time;
        final String finalMonday_Close_time = Monday_Close_time;
        final String finalTuesday_Open_time = Tuesday_Open_time;
        final String finalTuesday_Close_time = Tuesday_Close_time;
        final String finalWednesday_Close_time = Wednesday_Close_time;
        final String finalWednesday_Open_time = Wednesday_Open_time;
        final String finalThursday_Open_time = Thursday_Open_time;
        final String finalThursday_Close_time = Thursday_Close_time;

        // The header image, the info icon and the info button all open the same dialog with the
        // same arguments.
        resimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                detail_of_resturant(finalFriday_Open_time,finalFriday_Close_time
                        ,finalSaturday_Open_time,finalSaturday_Close_time
                        ,finalSunday_Open_time ,finalSunday_Close_time
                        , finalMonday_Open_time ,finalMonday_Close_time
                        , finalTuesday_Open_time ,finalTuesday_Close_time
                        ,finalWednesday_Open_time ,finalWednesday_Close_time
                        ,finalThursday_Open_time,finalThursday_Close_time
                        ,off,rate,resname,resaddres,day_of_app,delivery_cost,free_send_cost);


            }   //end of on click for img resturan
        });


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back action, which finishes this activity
                // unless something intercepts it.
                onBackPressed();
            }
        });

        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_of_resturant(finalFriday_Open_time,finalFriday_Close_time
                        ,finalSaturday_Open_time,finalSaturday_Close_time
                        ,finalSunday_Open_time ,finalSunday_Close_time
                        , finalMonday_Open_time ,finalMonday_Close_time
                        , finalTuesday_Open_time ,finalTuesday_Close_time
                        ,finalWednesday_Open_time ,finalWednesday_Close_time
                        ,finalThursday_Open_time,finalThursday_Close_time
                        ,off,rate,resname,resaddres,day_of_app,delivery_cost,free_send_cost);

            }   //end of on click for buttoninfo_btn
        });//end of onclick button info resturan


        btn_info_resturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_of_resturant(finalFriday_Open_time,finalFriday_Close_time
                        ,finalSaturday_Open_time,finalSaturday_Close_time
                        ,finalSunday_Open_time ,finalSunday_Close_time
                        , finalMonday_Open_time ,finalMonday_Close_time
                        , finalTuesday_Open_time ,finalTuesday_Close_time
                        ,finalWednesday_Open_time ,finalWednesday_Close_time
                        ,finalThursday_Open_time,finalThursday_Close_time
                        ,off,rate,resname,resaddres,day_of_app,delivery_cost,free_send_cost);

            }   //end of on click for buttoninfo_btn
        });///////end of btn_info_resturan/////////////////



        //for font in this activity //////////////////////////////////////////


        applyFontedTab(this,getApplicationContext(),mViewPager,tabLayout);

    }////////////////////////end of initilize()/////////////////



/////////////////////for diolog  detail of resturan////////////////////////////
public void detail_of_resturant(final String Friday_open, final String Friday_close
        , final String Saturday_Open, final String Saturday_Close
        , final String Sunday_open, final String Sunday_close, final String Monday_open, final String Monday_close
        , final String Tuesday_open, final String Tuesday_close, final String Wednesday_open, final String Wednesday_close
        , final String Thursday_Open, final String Thursday_Close, final int discount
        , final double rating, final String name_resturan, final String address_resturan, String day, int delivery_cost,String free_cost_ofsend) {



    // Each call inflates a new dialog view, so nothing is reused between openings. The fourteen
    // day strings come from initilize, while the break times are read from resturan_detail here.
    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View alert_root =li.inflate(R.layout.layout_resturan_info,null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    TextView off_price_resturan=alert_root.findViewById(R.id.res_off);
    TextView free_cost_for_send=alert_root.findViewById(R.id.free_Cost_ofSend);
    RatingBar resturan_rating=alert_root.findViewById(R.id.res_rate);
    TextView resturan_name=alert_root.findViewById(R.id.resturan_name);
    TextView txt_rate=alert_root.findViewById(R.id.res_text);
    TextView res_address=alert_root.findViewById(R.id.Res_Address);
    TextView Today_OpenTime=alert_root.findViewById(R.id.Today_OpenTime);
    TextView Cost_ofSend=alert_root.findViewById(R.id.Cost_ofSend);

    TextView	Saturday_txt	=alert_root.findViewById(R.id.Saturday);
    TextView	Sunday_txt	=alert_root.findViewById(R.id.Sunday);
    TextView	Monday_txt	=alert_root.findViewById(R.id.Monday);
    TextView	Tuesday_txt	=alert_root.findViewById(R.id.Tuesday);
    TextView	Wednesday_txt	=alert_root.findViewById(R.id.Wednesday);
    TextView	Thursday_txt	=alert_root.findViewById(R.id.Thursday);
    TextView	Friday_txt	=alert_root.findViewById(R.id.Friday);

    Button btn_close= alert_root.findViewById(R.id.close_btn);
    ImageButton close_diolog_detail= alert_root.findViewById(R.id.cancel);


    // The view must be set before create, because the dialog built by create takes its content
    // from the builder.
    builder.setView(alert_root);

    final AlertDialog alert = builder.create();
    // Both the close button and the cancel image button just dismiss the dialog.
    btn_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alert.dismiss();
        }
    });
    close_diolog_detail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alert.dismiss();
        }
    });


    free_cost_for_send.setText(free_cost_ofsend);


    // With the midflag set, every day row reads its break times from getMidhours, so midhours and
    // all seven of its days must be non-null. The rows use the same "start - break / break - end"
    // format as the header.
    if (resturan_detail.isMidflag()){

        Friday_txt	.setText(Friday_open+" - "+resturan_detail.getMidhours().getFriday().getStart() +" / "+resturan_detail.getMidhours().getFriday().getEnd()+" - "+Friday_close);
        Saturday_txt	.setText(Saturday_Open+" - "+resturan_detail.getMidhours().getSaturday().getStart() +" / "+resturan_detail.getMidhours().getSaturday().getEnd()+" - "+Saturday_Close);
        Sunday_txt	.setText(Sunday_open+" - "+resturan_detail.getMidhours().getSunday().getStart() +" / "+resturan_detail.getMidhours().getSunday().getEnd()+" - "+Sunday_close);
        Monday_txt	.setText(Monday_open+" - "+resturan_detail.getMidhours().getMonday().getStart() +" / "+resturan_detail.getMidhours().getMonday().getEnd()+" - "+Monday_close);
        Tuesday_txt	.setText(Tuesday_open+" - "+resturan_detail.getMidhours().getTuesday().getStart() +" / "+resturan_detail.getMidhours().getTuesday().getEnd()+" - "+Tuesday_close);
        Wednesday_txt	.setText(Wednesday_open+" - "+resturan_detail.getMidhours().getWednesday().getStart() +" / "+resturan_detail.getMidhours().getWednesday().getEnd()+" - "+Wednesday_close);
        Thursday_txt .setText(Thursday_Open+" - "+resturan_detail.getMidhours().getThursday().getStart() +" / "+resturan_detail.getMidhours().getThursday().getEnd()+" - "+Thursday_Close);

    }

    else {
        // Without split hours, a day that had no data shows only " - ", because its strings are
        // empty.
        Friday_txt.setText(Friday_open+" - "+Friday_close);
        Saturday_txt.setText(Saturday_Open+" - "+Saturday_Close);
        Sunday_txt.setText(Sunday_open+" - "+Sunday_close);
        Monday_txt .setText(Monday_open+" - "+Monday_close);
        Tuesday_txt.setText(Tuesday_open+" - "+Tuesday_close);
        Wednesday_txt .setText(Wednesday_open+" - "+Wednesday_close);
        Thursday_txt .setText(Thursday_Open+" - "+Thursday_Close);

    }




    // A discount of 15 shows as "15 % " followed by a word.
    off_price_resturan.setText(String.valueOf(discount)+ " % "+"تخفيف");
    // "#.##" keeps at most two decimals and drops trailing zeros. For example, 4.256 shows as
    // "4.26" and 3.5 shows as "3.5".
    DecimalFormat df = new DecimalFormat("#.##");
    txt_rate.setText(df.format(rating));
    resturan_rating.setRating((float) rating);
    // The listener is attached after setRating, and it also checks fromUser. Only the user's own
    // touch sends a rating to the server.
    resturan_rating.setOnRatingBarChangeListener((bar, rate, fromUser) -> { if (fromUser) register_rate_of_resturant(rate); });
    resturan_name.setText(name_resturan);
    res_address.setText(address_resturan);
    int select_id;
    // day comes capitalized from SimpleDateFormat("EEEE")
    switch (day.toLowerCase(Locale.ENGLISH)){

        case "monday"      : select_id=2  ; break;
        case "tuesday"     : select_id=3  ; break;
        case "wednesday"   : select_id=5  ; break;
        case "thursday"    : select_id=4  ; break;
        case "saturday"    : select_id=1  ; break;
        case "sunday"     : select_id=0  ; break;

        default            : select_id=-1  ;
    }  //end of switch()/
    switch (select_id) {

        case 0:
            // The row text has already been formatted above, so the line for today matches that
            // row exactly, with or without break times.
            Today_OpenTime	.setText(Sunday_txt.getText());
            break;
        case 1:
            Today_OpenTime	.setText(Saturday_txt.getText());
            break;
        case 2:
            Today_OpenTime	.setText(Monday_txt.getText());

            break;
        case 3:
            Today_OpenTime	.setText(Tuesday_txt.getText());

            break;
        case 4:
            Today_OpenTime	.setText(Thursday_txt.getText());

            break;
        case 5:
            Today_OpenTime	.setText(Wednesday_txt.getText());

            break;
        default:
            Today_OpenTime	.setText(Friday_txt.getText());

            break;
    }

    // The delivery cost is shown as a plain number, with no currency text.
    Cost_ofSend.setText(String.valueOf(delivery_cost));

    // The dialog appears only after every field is filled.
    alert.show();
}  /////////////////end of fucntion for open diolog  detail resturan

///////////////////   for rate ///////////////////////////////////////////////

    public void register_rate_of_resturant(final float rate){

        //first check user i log in or not if no so show aleertdiolog to login
        SharedPreferences  sh_p_user =getSharedPreferences(Base_values.sh_p_user,Context.MODE_PRIVATE);
        // A logged-in user sends the rating. Anyone else gets the login prompt instead, and
        // nothing is sent.
        boolean login_flag= sh_p_user.getBoolean(getString(R.string.u_login_flag),false);
        if (login_flag){


            try {
                // Null when no number is stored. A HashMap accepts that null value.
                String user_number  = sh_p_user.getString(getString(R.string.u_number),null);
                // The device's ANDROID_ID is sent as the token.
                String token= Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // Runs later, when Get_Response delivers the reply. The surrounding try covers
                // only building and sending the request, not this callback. The reply is parsed as
                // Response_add_rate. Status "block" goes to Redirect_To_Login; any other status
                // shows the server message in a toast.
                VolleyCallback callback=new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                        gson=new Gson();
                        Response_add_rate response_add_rate=gson.fromJson(result,Response_add_rate.class);
                        String status_login=response_add_rate.getStatus();
                        /////////block system
                        if (status_login.equals("block")){

                            Redirect_To_Login redirect_to_login=new Redirect_To_Login(getApplicationContext(),Foodactivity.this);
                            redirect_to_login.redirect(response_add_rate.getMessage());

                        }

                        else  if(status_login.equals("success")) {

                            String alert=" "+response_add_rate.getMessage();
                            Toast.makeText(context,alert,Toast.LENGTH_SHORT).show();
                        }
                        else {

                            String alert=" "+response_add_rate.getMessage();
                            Toast.makeText(context,alert,Toast.LENGTH_SHORT).show();

                        }

                    }
                };


                // A rating of 4.5f is sent as "4.5". The id comes from the resturant_id field set
                // in initilize.
                Map<String, String> mMap = new HashMap<>();

                mMap.put("action","MobilerateRestaurant");
                mMap.put("rating", String.valueOf(rate));
                mMap.put("id", String.valueOf(resturant_id));
                mMap.put("number",user_number);
                mMap.put("token",token);

                // Get_Response receives both the application context and this activity.
                Get_Response get_response=new Get_Response(getApplicationContext(),this);
                get_response.get_response(callback,mMap);

            }catch (Exception e){}}

        else{
            // This prompt matches the fab's: close dismisses it, and register opens Login without
            // setting the login_from_shop_page flag.
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alert_root =li.inflate(R.layout.rout_to_login,null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context );
            builder.setView(alert_root);//inflate view to aleredialog
            final AlertDialog alert = builder.create();
            Button close= alert_root.findViewById(R.id.btn_close2);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {alert.dismiss();
                }
            });
            Button btn_register= (Button)alert_root. findViewById(R.id.btn_register);
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Foodactivity.this,Login.class);
                    startActivity(intent);
                }
            });
            alert.show();
        }
    }  /////////////////////////////end of acition for rate resturan


    /**
     * Maps a Volley error class to a message and shows it in the rout_to_login dialog. The second
     * button there opens the Wi-Fi settings. In Volley, NoConnectionError extends NetworkError, so
     * it takes the first branch, which gives the same text. An error type not listed leaves
     * message null, and the title then shows no text.
     */
    public void check_Enternet_with_volley_error(VolleyError error){

        String no_internet = "اتصال به اینترنت برقرار نیست ، لطفا  اتصال به اینترنت بررسی نمایید";
        String message = null;
        if (error instanceof NetworkError) {
            message = no_internet;
        } else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof AuthFailureError) {
            message = no_internet;
        }else if (error instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof NoConnectionError) {
            message = no_internet;
        } else if (error instanceof TimeoutError) {
            message = "زمان مورد انتظار به پایان رسید ، لطفا اتصال به اینترنت را بررسی کنید";
        }



        //start allert dialo for you change the internet connection

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout as the login prompt, with both buttons given new labels and actions.
        View alert_root =li.inflate(R.layout.rout_to_login,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Foodactivity.this);
        builder.setView(alert_root);//inflate view to aleredialog
        LinearLayout lin = alert_root.findViewById(R.id.alert_linear);

        // The background is forced to white, whatever the layout sets.
        lin.setBackgroundColor(getResources().getColor(R.color.white));

        //Group title
        TextView title= alert_root.findViewById(R.id.title_alret_box);
        title.setText(message);
        final AlertDialog alert = builder.create();
        //right button

        Button btn_right=alert_root.findViewById(R.id.btn_close2);
        btn_right.setText(getString(R.string.close));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });
        // left button
        Button btn_left=alert_root.findViewById(R.id.btn_register);
        btn_left.setText("بررسی اتصال");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //first open setting of wifi and mobil  for check network
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                // The settings screen opens in a new task. The dialog stays open behind it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        alert.show();
    }

    /**
     * appName must be a package name. The method returns true when PackageManager finds the
     * package, and false on NameNotFoundException.
     */
    public static  boolean isAppAvailable (Context context, String appName)
    {
        PackageManager packageManager = context.getPackageManager();
        try
        {
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    /**
     * Returns the distance between a and b. For example, (3, 8) and (8, 3) both give 5. The
     * subtraction is int arithmetic, so a gap above Integer.MAX_VALUE wraps to a negative value.
     */
    public int absolute (int a, int b)
    {
        if(a<b)
        {
            return b-a;
        }
        else{
            return a-b;
        }
    }

    /////////////////for activty xml
    public void info_res(View view){

    }


    ///////////////////////////class quild  fragments/////////////////////
    void setupViewPager(ViewPager viewPager ,List<ShopEntry.CategoriesBean>  categoriesBeans) {
        // Builds one page per category, iterating from category_size-1 down to 0. With categories
        // [A, B, C], the pages are added as C, B, A, and initilize then selects the last tab to
        // start on A. Each page gets its category's foods, fab and btn_selectfood, and the
        // category name as its title.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = category_size-1; i >=0; i--) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            fragment.set_data(categoriesBeans.get(i).getFood(),fab,btn_selectfood);
            tabPagerAdapter.addFragment(fragment,categoriesBeans.get(i).getName());
        }

        // The adapter is attached only after every page is added, so the ViewPager sees the full
        // count from the start.
        viewPager.setAdapter(tabPagerAdapter);
    }


    /**
     * For each page, it inflates a coustom_tab TextView with the IRAN_Sans asset font at 10dip and
     * the page title, and sets it as that tab's custom view. It needs the tabs to exist already,
     * which holds after setupWithViewPager. The font is loaded from assets again on every call.
     */
    public static void applyFontedTab(Activity mActivity, Context context, ViewPager viewPager,TabLayout tabLayout){
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRAN_Sans.ttf");
        for (int j = 0; j < viewPager.getAdapter().getCount(); j++) {
            TextView nTabTextView = (TextView) mActivity.getLayoutInflater().inflate(R.layout.coustom_tab, null);
            nTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            nTabTextView.setTypeface(mTypeface);
            nTabTextView.setText(viewPager.getAdapter().getPageTitle(j));
            tabLayout.getTabAt(j).setCustomView(nTabTextView);
        }
    }

    /////////////"/////////////////call fragments for fooods items in recyclerview/////////
    public static class PlaceholderFragment extends Fragment {


        /**
         * Holds the view from the last onCreateView.
         */
        View rootvieww;
        private List<ShopEntry.CategoriesBean.FoodBean> mModels;
        private  List<ShopEntry.CategoriesBean.FoodBean> foods;
        FloatingActionButton fab;
        Button btn;
        /**
         * Created again on every onCreateView from the fields that set_data filled.
         */
        private food_list_adapter food_list;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the ViewPager adds the returned view itself.
            View root = inflater.inflate(R.layout.fragment_main, container, false);
            rootvieww = root;
            RecyclerView RV_food_list;
            RV_food_list=root.findViewById(R.id.RV_food_list);
            // foods, fab and btn are whatever set_data last stored. Nothing in this fragment
            // changes them.
            food_list = new food_list_adapter(
                    foods,
                    getContext(),
                    fab,
                    btn);
            RV_food_list.setAdapter(food_list);
            RV_food_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Tells RecyclerView that adapter changes do not change its size, so updates skip a
            // relayout of the list itself.
            RV_food_list.setHasFixedSize(true);

            return root;
        }
        /**
         * This must be called before onCreateView, which reads these fields. The values live only
         * in fields, so a fragment the system recreates from saved state receives none of them;
         * Foodactivity therefore does not restore its fragments.
         */
        public void set_data(List<ShopEntry.CategoriesBean.FoodBean> list,FloatingActionButton f,Button b ){
           foods= list;
           fab=f;
           btn=b;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_foodactivity, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings2) {
            // The settings item is consumed with no action. Every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler. It applies the same checks as the fab: open
     * shop, then the login flag, then a selected food. The closed message here is a long toast.
     */
    public void resume_order_select_food(View view){
        if (resturan_detail.isClosed()==false){
            // Final because the register listener below writes to this same preferences object.
            final SharedPreferences sh_p_user = getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
            boolean login_flag =sh_p_user.getBoolean(getString(R.string.u_login_flag),false);

            if (login_flag){

                Order or = Order.getInstance();
                or.check_list();
                if (or.check_food_selected()){
                    Intent i=new Intent(getApplicationContext(),Confirmation_selected_foods.class);
                    startActivity(i);
                }
                else{

                    String text="شما غذایی انتخاب نکرده اید ، لطفا یک غذا از منو انتخاب کنید  ";
                    Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
                }
            }

            else {  /////////for customers without account
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alert_root =li.inflate(R.layout.rout_to_login,null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(alert_root);//inflate view to alerdialog
                final AlertDialog login_alert = builder.create();
                Button close= alert_root.findViewById(R.id.btn_close2);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {login_alert.dismiss();
                    }
                });
                Button btn_register= (Button)alert_root. findViewById(R.id.btn_register);
                btn_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before Login opens, it stores login_from_shop_page = true in the user
                        // preferences. The fab and rating prompts do not set this flag.
                        SharedPreferences.Editor editor_sh_p_user = sh_p_user.edit();
                        editor_sh_p_user.putBoolean(getString(R.string.login_from_shop_page),true);
                        // commit writes to disk synchronously, so the flag is already stored when
                        // Login starts. Its boolean result is ignored.
                        editor_sh_p_user.commit();
                        Intent intent=new Intent(getApplicationContext(),Login.class);
                        startActivity(intent);
                    }
                });
                login_alert.show();
            }




        }

        else{
            String text="فروشگاه موردنظر در حال حاضر خارج از سرویس می باشد ، لطفا فروشگاه غذایی دیگری را انتخاب کنید  ";
            Toast.makeText(this,text,Toast.LENGTH_LONG).show();
        }
    }
}
