/*
 * Shows a user's saved delivery addresses in a RecyclerView, highlights the selected one, and lets
 * the user pick, edit or delete an entry. Picking a row writes that address's coordinates, id and
 * city id into the user SharedPreferences file, then finishes the host activity with RESULT_OK.
 * Deleting and editing first send a request through Get_Response; the local list changes only when
 * the JSON reply has status "success", and "block" sends the user to Redirect_To_Login instead.
 * Each local removal or edit is repeated on the UserAdressValues singleton's list at the same
 * position, so both lists must keep the same order. After any such change flag_change_item is set
 * so the caller can tell the list was modified.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.lanvotix.bir_food.classes.CitiesBean;
import ir.lanvotix.bir_food.classes.CityList;
import ir.lanvotix.bir_food.classes.UserAddress;
import ir.lanvotix.bir_food.classes.UserAdressValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UserAddressAdapter extends RecyclerView.Adapter<UserAddressAdapter.address_ListViewholder> {
    /**
     * The RecyclerView this adapter feeds; reset and setdefault walk its attached child views
     * directly instead of going through binding.
     */
    public RecyclerView rc;
    /**
     * The adapter keeps its own list; the constructor and add_item copy the caller's elements into
     * it, so later adds or removes on the caller's list do not reach this one.
     */
    private List<UserAddress> entries = new ArrayList<UserAddress>();
    /**
     * Id of the highlighted address, matched against entry ids in onBindViewHolder; it becomes 0
     * when the selected address is deleted and no other entry is left.
     */
    public int selected_id;
    /**
     * Assigned only in onCreateViewHolder, so it is null until the first row has been created; the
     * row listeners and update_addresses depend on it.
     */
    private Context context;
    /**
     * city_name and city_code are shared with the edit dialog: they are set to the entry's city
     * when the dialog opens, overwritten by spinner selections, and read by the save callback.
     */
    private String city_name;
    private String city_code;
    private address_ListViewholder last_checked=null;
    public boolean flag_select=false;
    /**
     * Sent as the "token" parameter in both the remove and the update requests.
     */
    public String android_id;
    /**
     * Set true after add_item and after each successful delete or edit; no code in this class sets
     * it back to false.
     */
    boolean flag_change_item=false;
    public boolean isFlag_change_item() {
        return flag_change_item;
    }
    int index=0;
    private Activity activity;
    /**
     * s_id is the address id highlighted at first; activity hosts the edit dialog and is the
     * screen finished when a row is tapped.
     */
    public UserAddressAdapter(List<UserAddress> metList,RecyclerView rc_me,String a_id,Activity activity,int s_id) {
        this.entries.addAll(metList);
        this.activity=activity;
        this.rc=rc_me;
        this.android_id=a_id;
        this.selected_id=s_id;
    }
    /**
     * Replaces the whole list rather than appending, then recolors the visible rows and refreshes
     * every row through setdefault.
     */
    public void add_item(List<UserAddress> metList,int s_id){
        this.entries.clear();
        this.entries.addAll(metList);
        this.selected_id=s_id;
        UserAddressAdapter.this.setdefault(s_id);
        flag_change_item=true;
    }

    @Override
    public UserAddressAdapter.address_ListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.layout_user_addresses_entry, parent, false);
        UserAddressAdapter.address_ListViewholder metListViewholder = new UserAddressAdapter.address_ListViewholder(itemView);
        this.context = parent.getContext();
        return metListViewholder;
    }
//----------------------------------------------------------------------------------------------------
    public class address_ListViewholder extends RecyclerView.ViewHolder {
        public TextView address_delivery_cost;
        public TextView address;
        public CardView cardView;
        public RelativeLayout address_background_relative;
        public View iteView;
        public LinearLayout main_linear;
        public ImageButton btn_edit,btn_delete;
        /**
         * Looks up the row's child views once, so binding does not repeat findViewById for every
         * row.
         */
        public address_ListViewholder(View view) {
            super(view);
            this.iteView=view;
            cardView = view.findViewById(R.id.card_view);
            main_linear = view.findViewById(R.id.main_linear);
            address = view.findViewById(R.id.txt_user_address);
            address_delivery_cost = view.findViewById(R.id.address_delivery_cost);
            btn_edit=view.findViewById(R.id.edit_address);
            btn_delete=view.findViewById(R.id.delete_address);
        }


    }
    //----------------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(final UserAddressAdapter.address_ListViewholder holder, final int position) {
        // The match is by id, not position, so the highlight follows the address when earlier
        // entries are removed.
        if(this.entries.get(position).getId()==selected_id)
        {
            holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background_selected));
        }
        else
        {
            // recycled views may still carry the selected background
            holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background));
        }
        // If the entry has no city, getCity().getName() throws and the row falls back to the bare
        // address, e.g. "Street 5" instead of "CityName - Street 5".
        try {
            holder.address.setText(entries.get(position).getCity().getName() + " - " + entries.get(position).getAddress());
        }
        catch (Exception e){
            holder.address.setText(entries.get(position).getAddress());

        }

        // The server is asked first; the entry is removed locally only inside the callback, after
        // a "success" reply.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    VolleyCallback volleyCallback_remove_address=new VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson(); //Google's library
                            Response_check_number values = gson.fromJson(result,  Response_check_number.class);
                            String status = values.getStatus();
                            // A "block" status passes the server's message on to
                            // Redirect_To_Login; the list is not changed.
                            if(status.equals("block")){
                                new Redirect_To_Login(context,(Activity)context).redirect( values.getMessage());
                            }
                            else if (status.equals("success")){
                                SharedPreferences preferences = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = preferences.edit();
                                final String default_id=preferences.getString(context.getString(R.string.u_selected_address_id),"0");
                                // When the deleted address is the selected one, a neighbour is
                                // stored as the new selection before removal, while its index
                                // still points at the right entry.
                                if(selected_id==entries.get(position).getId()){
                                    // With 3 entries, deleting index 0 selects index 1 and
                                    // deleting index 2 selects index 1; deleting the only entry
                                    // (size 1) fails both tests and falls to the last branch.
                                    if ((position==0) && (position+1<entries.size())){
                                        selected_id=entries.get(position+1).getId();
                                        myEdit.putString(context.getString(R.string.u_lat), String.valueOf(entries.get(position+1).getLat()));
                                        myEdit.putString(context.getString(R.string.u_lng), String.valueOf(entries.get(position+1).getLng()));
                                        myEdit.putString(context.getString(R.string.u_selected_address_id), String.valueOf(entries.get(position+1).getId()));
                                        myEdit.putString(context.getString(R.string.u_selected_address_city_id), String.valueOf(entries.get(position+1).getCity().getId()));
                                        // commit writes synchronously, so the new selection is on
                                        // disk before the list changes.
                                        myEdit.commit();
                                    }else if ((position-1>=0)){
                                        selected_id=entries.get(position-1).getId();
                                        myEdit.putString(context.getString(R.string.u_lat), String.valueOf(entries.get(position-1).getLat()));
                                        myEdit.putString(context.getString(R.string.u_lng), String.valueOf(entries.get(position-1).getLng()));
                                        myEdit.putString(context.getString(R.string.u_selected_address_id), String.valueOf(entries.get(position-1).getId()));
                                        myEdit.putString(context.getString(R.string.u_selected_address_city_id), String.valueOf(entries.get(position-1).getCity().getId()));
                                        myEdit.commit();
                                    }
                                    else if (position-1<0){
                                        selected_id=0;
                                        myEdit.putString(context.getString(R.string.u_lat), String.valueOf(entries.get(position).getLat()));
                                        myEdit.putString(context.getString(R.string.u_lng), String.valueOf(entries.get(position).getLng()));
                                        myEdit.putString(context.getString(R.string.u_selected_address_id), "0");
                                        myEdit.putString(context.getString(R.string.u_selected_address_city_id), "0");
                                        myEdit.commit();
                                    }
                                    // The same index is removed from both the adapter list and the
                                    // singleton list, which relies on the two lists being in the
                                    // same order.
                                    entries.remove(position);
                                    UserAdressValues u_a_value=UserAdressValues.getInstance();
                                     ArrayList<UserAddress> address_arraylist= u_a_value.getUserAdresses();
                                     address_arraylist.remove(position);
                                }
                                else {

                                    entries.remove(position);
                                    UserAdressValues u_a_value=UserAdressValues.getInstance();
                                    ArrayList<UserAddress> address_arraylist= u_a_value.getUserAdresses();
                                    address_arraylist.remove(position);
                                }
                                // setdefault ends with notifyDataSetChanged, so every row is
                                // rebound and the click listeners take the shifted positions.
                                setdefault(selected_id);
                                flag_change_item=true;
                            }
                        }
                    };
                    // The request carries the id of the entry at this position when the delete
                    // button is tapped.
                    remove_address(volleyCallback_remove_address, entries.get(position).getId(),context);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry's current values so the dialog opens prefilled; position is
                // used later to update the same entry in both lists.
                showEditAlertDialog(entries.get(position).getId(),entries.get(position).getCity().getId(),entries.get(position).getPhone(),entries.get(position).getCity().getName(),entries.get(position).getAddress(),position);

            }
        });
        // Tapping a row makes it the selected address and closes the screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Clears the highlight on every attached row before this one is highlighted,
                    // so only one row shows as selected.
                    reset();

                    holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background_selected));


                    // All four values are stored as strings, including the numeric ids and
                    // coordinates.
                    SharedPreferences preferences = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = preferences.edit();
                    myEdit.putString(context.getString(R.string.u_lat), String.valueOf(entries.get(position).getLat()));
                    myEdit.putString(context.getString(R.string.u_lng), String.valueOf(entries.get(position).getLng()));
                    myEdit.putString(context.getString(R.string.u_selected_address_id), String.valueOf(entries.get(position).getId()));
                    myEdit.putString(context.getString(R.string.u_selected_address_city_id), String.valueOf(entries.get(position).getCity().getId()));
                    myEdit.commit();
                    Intent returnIntent = new Intent();
                    // The "change_address_position" extra lets the calling screen know the
                    // selected address changed.
                    returnIntent.putExtra("change_address_position",true);
                    activity.setResult(Activity.RESULT_OK,returnIntent);
                    activity.finish();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    //----------------------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        return entries.size();
    }
    //----------------------------------------------------------------------------------------------------


    public void reset(){
        try {
            // Only rows currently attached are recolored; rows off screen get the right background
            // from onBindViewHolder when they are bound again.
            int childCount = rc.getChildCount();
            for (int i=0;i<childCount;i++){
                UserAddressAdapter.address_ListViewholder holder = (UserAddressAdapter.address_ListViewholder) rc.getChildViewHolder(rc.getChildAt(i));
                holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background));

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    //----------------------------------------------------------------------------------------------------
    public void setdefault(int last_selected){
        try {
            int childCount = rc.getChildCount();
            for (int i=0;i<childCount;i++){

                UserAddressAdapter.address_ListViewholder holder = (UserAddressAdapter.address_ListViewholder) rc.getChildViewHolder(rc.getChildAt(i));
                if (entries.get(i).getId()==last_selected){
                    holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background_selected));
                }
                else{
                    holder.main_linear.setBackground(context.getResources().getDrawable(R.drawable.address_background));
                }
            }
        }
        catch (Exception e){
            // Exceptions in the loop are caught here so that notifyDataSetChanged below still
            // runs.
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
    //----------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------
    private void showEditAlertDialog(final  int addr_id_current,int city_id,String phone,String city_current_name,String address_current,final int position){

        AlertDialog.Builder mBuilder;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The parent is null because the dialog, not a view group, becomes the owner of this
        // layout through setView.
        final View mView = layoutInflater.inflate(R.layout.layout_alert_edit_address, null);
        mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setView(mView);

        final AlertDialog alertDialog;
        alertDialog = mBuilder.create();
        // create() builds the dialog's window, so its animation and background can be set before
        // show().
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edt_address_phone=mView.findViewById(R.id.address_phone);
        final EditText edt_address_text=mView.findViewById(R.id.address_text);

        edt_address_phone.setText(phone);
        edt_address_text.setText(address_current);

        Spinner spinner_cities=mView.findViewById(R.id.spinner_city);

//  	ArrayList creation
        ArrayList<Spinner_values> labels = new ArrayList<>();
        //--------------------------
        List<CitiesBean> cityList=CityList.getInstance().getCities();
        if(cityList.size()==0){
            labels.add(new Spinner_values("1","0"));
            // With no city list the spinner stays empty, so saving keeps the entry's current city.
            city_code=String.valueOf(city_id);
            city_name=city_current_name;
        }
        else
        {
            // Stays 0 if the entry's city id is not in the list, so the spinner then starts on the
            // first city.
            int selected_city=0;
            for (int i=0;i<cityList.size();i++){
                labels.add(new Spinner_values(String.valueOf(cityList.get(i).getId()),cityList.get(i).getName()));
                if(city_id==cityList.get(i).getId()){
                    selected_city=i;
                }
            }
            //--------------------------
            final ArrayAdapter<Spinner_values> arrayAdapter = new ArrayAdapter<Spinner_values>(context, R.layout.drop_down_list,labels) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    // The font is loaded from assets again on every call.
                    Typeface externalFont =Typeface.createFromAsset(context.getAssets(), "fonts/IRAN_Sans.ttf");
                    TextView childText = (TextView) view;

                    childText.setTypeface(externalFont);
                    childText.setTextSize(10);
                    childText.setTextColor(context.getResources().getColor(R.color.black) );

                    return view;
                }
                @Override
                public View getDropDownView(int position, View convertView,  ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    Typeface externalFont =Typeface.createFromAsset(context.getAssets(), "fonts/IRAN_Sans.ttf");
                    TextView childText = (TextView) view;

                    childText.setTypeface(externalFont);
                    childText.setTextSize(10);
                    childText.setTextColor(context.getResources().getColor(R.color.black) );

                    return view;
                }
            };
            spinner_cities.setAdapter(arrayAdapter);
            // Starts the spinner on the entry's own city rather than on the first item.
            spinner_cities.setSelection(arrayAdapter.getPosition(labels.get(selected_city)));
            //set default city
            SharedPreferences preferences=context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

            // Defaults to the entry's current city, so saving without touching the spinner keeps
            // that city.
            city_code=String.valueOf(city_id);
            city_name=city_current_name;

            // List of cities end--------------------------------
            spinner_cities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner_values holds the city id as a string and its display name; city_code
                    // later goes to the server as is and is parsed to an int on success.
                    Spinner_values temp_city = (Spinner_values) parent.getSelectedItem();
                    city_name=temp_city.getName();
                    city_code=temp_city.getId();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        // The footer layout acts as the save button.
        LinearLayout btn_footer=mView.findViewById(R.id.footer);
        btn_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fields are read when save is tapped, so the edited text is what gets sent
                // and later stored.
                String address_text=edt_address_text.getText().toString();
                String address_phone=edt_address_phone.getText().toString();


                VolleyCallback volleyCallback_update_address=new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson(); //Google's library
                        Response_check_number values = gson.fromJson(result,  Response_check_number.class);
                        String status = values.getStatus();
                        if(status.equals("block")){
                            new Redirect_To_Login(context,(Activity)context).redirect( values.getMessage());
                        }
                        else if (status.equals("success")){
                            // On success the adapter's entry is updated first and redrawn, then
                            // the same change is applied to the singleton's entry at the same
                            // position.
                            entries.get(position).setAddress(address_text);
                            entries.get(position).setPhone(address_phone);
                            entries.get(position).getCity().setName(city_name);
                            // Integer.parseInt throws if city_code is not numeric; the value comes
                            // from the entry's own city id or a spinner id.
                            entries.get(position).getCity().setId(Integer.parseInt(city_code));
                            notifyDataSetChanged();
                            UserAdressValues u_a_value=UserAdressValues.getInstance();
                            ArrayList<UserAddress> address_arraylist= u_a_value.getUserAdresses();
                            UserAddress user_addres=address_arraylist.get(position);
                            user_addres.setAddress(address_text);
                            user_addres.setPhone(address_phone);
                            user_addres.getCity().setName(city_name);
                            user_addres.getCity().setId(Integer.parseInt(city_code));
                            //-------------------------
                            address_arraylist.set(position,user_addres);
                            u_a_value.setUserAdresses(address_arraylist);
                            flag_change_item=true;
                            // The dialog closes only on success; on "block" or any other status it
                            // stays open.
                            alertDialog.dismiss();
                        }
                    }
                };
                // Sends city_code as it stands when save is tapped, i.e. the spinner's last
                // selection or the entry's original city.
                update_addresses(volleyCallback_update_address,addr_id_current,city_code,address_phone,address_text);

            }
        });
        alertDialog.show();



    }

    public boolean isFlag_select() {
        return flag_select;
    }
    /**
     * Returns the address texts in display order; with no entries it returns an empty array.
     */
    public JSONArray get_adresses(){
        JSONArray result = new JSONArray();
        for (int i = 0; i <getItemCount(); i++) {
            result.put(entries.get(i).getAddress());
        }
        return result;
    }
    //----------------------------------------------------------------------------------------------------
    public void remove_address(VolleyCallback callback,int address_id,Context c)
    {
        // c is cast to Activity for Get_Response, so it must be an Activity; the phone number
        // defaults to "" when nothing is stored.
        SharedPreferences preferences=c.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        String number=preferences.getString(c.getString(R.string.u_number), "");
        Map<String, String> params = new HashMap<String, String>();
        // "action" names the server operation; the rest of the map holds its arguments.
        params.put("action", "MobileRemoveUserAddress");
        params.put("address_id",String.valueOf(address_id));
        params.put("number", number);
        params.put("token", android_id);
        new Get_Response(c,(Activity)c).get_response(callback,params);
    }
    //----------------------------------------------------------------------------------------------------
    public void update_addresses(VolleyCallback callback,int address_id,String city_id,String phone,String address) {
        // Uses the context field, not a parameter, so a row must have been created before this is
        // called.
        SharedPreferences preferences = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);

        String number=preferences.getString(context.getString(R.string.u_number), "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("action","MobileUpdateUserAddress");
        params.put("address_id",String.valueOf(address_id));
        params.put("address_city", city_id);
        params.put("address_phone",phone);
        params.put("address_address",address);
        params.put("number", number);
        params.put("token", android_id);
        // The reply goes to callback.onSuccess, which updates the lists and closes the dialog only
        // when the status is "success".
        new Get_Response(context,(Activity)context).get_response(callback,params);

    }

}
