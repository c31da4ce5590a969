/*
 * Shows the restaurants from the cached shop-by-category response as a searchable, sortable list
 * with a horizontal category strip above it. onCreate resets the Likes_list singleton and, for a
 * logged-in user, asks the server for their likes through get_like_resturants. It then parses the
 * JSON held in Save_response into the response field, which feeds both RecyclerView adapters. The
 * category adapter, the search box and the sort dialog all act on the same RestaurantListAdapter
 * instance. check_offtime posts a city-based request, and showAlertDialog shows a two-button
 * dialog that passes a result string on to OffTimeFoodsActivity.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.lanvotix.bir_food.Adapters.RCategoryAdapter;
import ir.lanvotix.bir_food.Responses.ResponseShopByCategory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class Resturant_list extends AppCompatActivity {

    private RecyclerView RVresturanlist ;
    private RCategoryAdapter rCategoryAdapter;
    private RecyclerView RV_rcatList ;
    /**
     * Created in onCreate from response.getRestaurants() and shared by the category adapter, the
     * search listener and the sort dialog buttons.
     */
    private RestaurantListAdapter rl_adapter;
    private com.google.gson.Gson gson;
    private Context context = this;
    String Holder;
    public static final int RequestPermissionCode = 1;
    LocationManager locationManager;
    boolean GpsStatus = false;
    Criteria criteria;
    private SearchView searchView;
    Location location;
    ImageView img_all_categories;
    TextView txt_all_catroies;
    /**
     * Stays null if the saved string is missing or cannot be parsed; the view setup block in
     * onCreate then fails and shows its own error dialog.
     */
    private ResponseShopByCategory response;



    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the base context so that every view this activity inflates passes through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Posts a MobileGetLikes request carrying the stored phone number and the device's ANDROID_ID
     * as token, and only when the login flag in the user preferences is true. For a logged-out
     * user no request is sent and the callback is never called. Get_Response delivers the server
     * reply to the callback.
     */
    public void get_like_resturants(final VolleyCallback callback){
        SharedPreferences sp = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);

        final boolean login_flag = sp.getBoolean(getString(R.string.u_login_flag), false);
        final String number = sp.getString(getString(R.string.u_number), "");
        final String Token = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (login_flag) {

            Map<String, String> params = new HashMap<>();
            params.put("action", "MobileGetLikes");
            params.put("number", number);
            params.put("token", Token);

            Get_Response get_response = new Get_Response(getApplicationContext(), this);
            get_response.get_response(callback, params);

        }


    }

    /**
     * Makes sure the platform security provider is current, prepares a TLSv1.2 SSLContext, then
     * posts check_active_ooftimeNew with the city id from the user preferences, defaulting to "1"
     * when none is stored.
     */
    public void check_offtime(final VolleyCallback callback){

        try {
            // Play services failures here are only logged, so the request below is still sent.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider.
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

        SharedPreferences sp = getSharedPreferences(Base_values.sh_p_user, MODE_PRIVATE);
        final String city_code = sp.getString(getString(R.string.u_city_code), "1");
        String city_name = sp.getString(getString(R.string.u_city_name), "بیرجند");

        Map<String, String> params = new HashMap<>();
        params.put("action", "check_active_ooftimeNew");
        params.put("city_id",city_code);

        // The cast holds because context is this activity.
        Get_Response get_response = new Get_Response(context, (Activity) context);
         get_response.get_response(callback, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resturant_list);

        // initialize some values

        img_all_categories=findViewById(R.id.img_all_categories);
        txt_all_catroies=findViewById(R.id.txt_all_catroies);

        // Drops the Likes_list singleton and fetches a new one before the likes request, so the
        // setLikes call in the callback fills the instance current at that time.
        Likes_list.getInstance().removeInstance();
        Likes_list.getInstance();

        get_like_resturants(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                gson = new GsonBuilder().serializeNulls().create();
                Response_get_likes response_get_likes = gson.fromJson(result, Response_get_likes.class);
                final String status = response_get_likes.getStatus();
                // A "block" status sends the user to login with the server message, "success"
                // stores the likes, and any other status is ignored.
                if (status.equals("block")) {

                    Redirect_To_Login redirect_to_login = new Redirect_To_Login(getApplicationContext(), Resturant_list.this);
                    redirect_to_login.redirect(response_get_likes.getMessage());

                } else if (status.equals("success")) {
                    Likes_list.getInstance().setLikes(response_get_likes.getLikes());

                }
            }
        });
        // Reads the JSON saved by the previous screen. On failure it shows a toast with the
        // exception message and a dialog whose only button closes this activity.
        try {
            String shop = Save_response.getInstance().getResponse();
            gson = new Gson();
            response = gson.fromJson(shop, ResponseShopByCategory.class);
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("پیام");
            alertDialog.setMessage("متاسفانه فروشگاهی برای این دسته وجود ندارد ، لطفا دسته دیگری را انتخاب کنید ");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
            e.printStackTrace();

        }

       // Any exception while wiring the lists, including a null response, ends in a toast and a
       // dialog whose button finishes the activity.
       try {
           searchView = findViewById(R.id.search_bar);

           RVresturanlist= findViewById(R.id.RV_resturan_list);

           rl_adapter = new RestaurantListAdapter(response.getRestaurants(),getApplicationContext());
           RVresturanlist.setAdapter(rl_adapter);
           RVresturanlist.setLayoutManager(new LinearLayoutManager(this));
           RVresturanlist.setHasFixedSize(true);




           RV_rcatList=findViewById(R.id.RV_Category_list);
           // Receives the restaurant adapter and the two all-category views, so the category strip
           // and the restaurant list share one adapter instance.
           rCategoryAdapter = new RCategoryAdapter(Resturant_list.this,response.getRcats(),Resturant_list.this,rl_adapter,img_all_categories,txt_all_catroies);
           // Horizontal with reverseLayout true, so the first category sits at the right edge and
           // the strip scrolls from there.
           RV_rcatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
           RV_rcatList.setAdapter(rCategoryAdapter);

           // The indicator follows the scroll position of the category strip.
           IndefinitePagerIndicator recyclerIndicator = findViewById(R.id.recyclerview_pager_indicator);
           recyclerIndicator.attachToRecyclerView(RV_rcatList);


           // Expanding the search field and then clearing focus at once shows the text box without
           // raising the keyboard when the screen opens.
           searchView.setIconified(false);
           searchView.clearFocus();

           searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
               @Override
               public boolean onQueryTextSubmit(String s) {
                   return false;
               }

               @Override
               public boolean onQueryTextChange(String s) {
                   // Sets the adapter's public flag before each filter pass; filtering runs on
                   // every keystroke rather than on submit.
                   rl_adapter.flag = true;
                   rl_adapter.getFilter().filter(s);
                   return false;
               }
           });

       }catch (Exception e){
           Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
           AlertDialog alertDialog = new AlertDialog.Builder(Resturant_list.this).create();
           alertDialog.setTitle("پیام");
           alertDialog.setMessage("در بارگذاری اطلاعات مشکلی پیش آمده است لطفا مجددا تلاش کنید ");
           alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                   finish();
               }
           });
           alertDialog.show();
           e.printStackTrace();
       }





        ImageView back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Resturant_list.super.onBackPressed();
            }
        });

        // Opens a dialog listing five sort options, numbered 1 to 5, whose chosen number is passed
        // to rl_adapter.sort.
        ImageView order = findViewById(R.id.contact_team);
        order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alert_order = inflater.inflate(R.layout.layout_order_by, null);
                AlertDialog.Builder alert_oreder_by = new AlertDialog.Builder(context);
                alert_oreder_by.setView(alert_order);

                RecyclerView alert_orderby_rcv = alert_order.findViewById(R.id.alert_order_by_rcv);
                List<Rcv_alert_entry> entryList = new ArrayList<>();

                entryList.add(new Rcv_alert_entry(false,"برحسب بالاترین رتبه",1));
                entryList.add(new Rcv_alert_entry(false,"برحسب بالاترین تخفیف",2));
                entryList.add(new Rcv_alert_entry(false,"برحسب پول پیک",3));
                entryList.add(new Rcv_alert_entry(false,"برحسب باز و بسته بودن ",4));
                entryList.add(new Rcv_alert_entry(false,"برحسب تنوع غذایی ",5));
                // The alert adapter is built with null as its second argument.
                final Rcv_alert_adapter rcv_alert_adapter = new Rcv_alert_adapter(entryList,null);
                alert_orderby_rcv.setAdapter(rcv_alert_adapter);
                alert_orderby_rcv.setLayoutManager(new LinearLayoutManager(Resturant_list.this));
                alert_orderby_rcv.setHasFixedSize(true);

                // The dialog is created before the buttons are wired so that each listener can
                // dismiss it.
                final AlertDialog alert = alert_oreder_by.create();
                Button btn_cancel = alert_order.findViewById(R.id.alert_order_by_close);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls sort with 0 before closing, while the rlv_cancel area below only
                        // closes and leaves the order untouched.
                        rl_adapter.sort(0);
                        alert.dismiss();
                    }
                });

                RelativeLayout btn_cancel_order_by = alert_order.findViewById(R.id.rlv_cancel);
                btn_cancel_order_by.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });

                Button btn_ok = alert_order.findViewById(R.id.alert_order_by_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sorts by the number of the entry currently selected in the dialog's
                        // list.
                        rl_adapter.sort(rcv_alert_adapter.getSelect_item_numebr());
                        alert.dismiss();
                    }
                });
                alert.show();

            }
        });
    }

    /**
     * Inflates the given layout, which must contain btnDialog_success and btnDialog_error. The
     * success button starts OffTimeFoodsActivity with result under the "offtime" extra without
     * dismissing the dialog, and the error button only dismisses it.
     */
    private void showAlertDialog(int layout_id,final String result){
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(Resturant_list.this);
        View dialogview = getLayoutInflater().inflate(layout_id,null);

        Button btn_sucess = dialogview.findViewById(R.id.btnDialog_success);
        final Button btn_error = dialogview.findViewById(R.id.btnDialog_error);

        dialog_builder.setView(dialogview);
        final AlertDialog alertDialog = dialog_builder.create();


        // The animation style and transparent background are set before show, so the layout's own
        // background is what appears on screen.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        btn_sucess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Resturant_list.this,OffTimeFoodsActivity.class);
                intent.putExtra("offtime",result);
                startActivity(intent);
            }
        });

        btn_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * The home/up button finishes the activity. Any exception is swallowed, and the superclass
     * result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }catch (Exception e){

        }
        return super.onOptionsItemSelected(item);
    }
}
