/*
 * RecyclerView adapter for the saved addresses. Each row can be edited in a dialog, deleted, or
 * tapped to choose it as the order's delivery address. Every edit, delete or add sends the whole
 * current list, made into a JSON array by get_adresses, through update_addresses. Each reply is
 * handled the same way: "block" logs out, "success" redraws, and anything else shows the message.
 * Selection lives both in each entry's flag and in the card border, which reset,
 * reset_entries_flag and onBindViewHolder keep in step.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class address_list_adapter extends RecyclerView.Adapter<address_list_adapter.address_ListViewholder> {

    /**
     * This field is static, so every adapter instance shares the list that the latest constructor
     * assigned. The caller's list object is stored directly, not copied.
     */
    private  static List<addres_list_entry> entries ;
    /**
     * Taken from the parent view in onCreateViewHolder and used by the row dialogs and by the edit
     * and delete requests. It is null until the first row is created.
     */
    private Context context;
    private  address_ListViewholder last_checked = null;

    public boolean isFlag_select() {
        return flag_select;
    }

    /**
     * True while some row is selected. A second tap on the selected row clears it, together with
     * that entry's flag.
     */
    public boolean flag_select=false;
    /**
     * The list this adapter feeds. reset walks its attached children to clear their borders.
     */
    public  RecyclerView rc;
    /**
     * Sent as the token field of every address update.
     */
    public String android_id;

    public address_list_adapter(List<addres_list_entry> entries, RecyclerView rcv,String android_id) {
        this.entries = entries;
        this.rc=rcv;
        this.android_id = android_id;
    }


    /**
     * Appends locally only, without contacting the server. The full refresh after
     * notifyItemInserted redraws every row.
     */
    public void add_item(addres_list_entry item, Context context)
    {


        entries.add(item);
        notifyItemInserted(entries.size()-1);
        notifyDataSetChanged();


    }
    @Override
    public address_ListViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_address_entry, viewGroup,false);
        address_ListViewholder address_listViewholder = new address_ListViewholder(view);
        // Each created row overwrites the stored context with its parent's context, which the
        // click handlers use later.
        context=viewGroup.getContext();

        return address_listViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final address_ListViewholder address_listViewholder, int i) {
        // The listeners below capture this index at bind time instead of asking the holder for its
        // current position.
        final int position = i;

        address_listViewholder.address.setText(entries.get(i).getAddress());
        // Rows are reused, so the border follows the entry's select flag.
        if (entries.get(i).isSelect_flag()) {
            address_listViewholder.cardView.setBackgroundResource(R.drawable.border2);
        } else {
            address_listViewholder.cardView.setBackgroundResource(R.drawable.border_white);
        }

        address_listViewholder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reuses the add-address layout as an edit dialog, filled with this entry's
                // address and with its button relabelled.
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alert_view = layoutInflater.inflate(R.layout.layout_add_address, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);


                EditText address = alert_view.findViewById(R.id.alert_address_input_address);
                address.setText(entries.get(position).getAddress());
                Button btn_update = alert_view.findViewById(R.id.btn_alert_address_);
                btn_update.setText("ویرایش");
                Button btn_close = alert_view.findViewById(R.id.alert_address_close);
                btn_close.setText( context.getString(R.string.close));

                builder.setView(alert_view);
                final AlertDialog alert = builder.create();

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });

                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String addr = address.getText().toString();
                        // Blank text is rejected with a toast and the dialog stays open. Otherwise
                        // the entry changes in memory before the request, so the JSON that is sent
                        // already holds the new text.
                        if (!(addr.isEmpty() )) {

                            entries.get(position).setAddress(address.getText().toString());
                            final JSONArray addresses=get_adresses();

                            final VolleyCallback callback =new VolleyCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    Gson gson = new Gson();
                                    Response_check_number respnse = gson.fromJson(result, Response_check_number.class);

                                    final String res = respnse.getStatus();
                                    // On "block" the saved login is overwritten with logged-out
                                    // placeholders and zero credit. Login then starts in a new
                                    // task that clears the back stack, so the user cannot go back
                                    // to this screen.
                                    if (res.equals("block")) {
                                        Toast.makeText(context, "" + respnse.getMessage()
                                                , Toast.LENGTH_SHORT).show();
                                        SharedPreferences sp_user = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp_user.edit();
                                        editor.putBoolean(context.getString(R.string.u_login_flag), false);
                                        editor.putString(context.getString(R.string.u_number), "0");
                                        editor.putString(context.getString(R.string.u_name), "کاربر");
                                        editor.putString(context.getString(R.string.u_family), "نمونه");
                                        editor.putInt(context.getString(R.string.u_credit), 0);
                                        editor.commit();
                                        editor.commit();
                                        Intent intent = new Intent(context,Login.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent. FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);



                                    }
                                    else if (res.equals("success")) {
                                        // The entry was already changed locally, so success only
                                        // redraws. On any other status the local change stays
                                        // while the server's message is shown.
                                        notifyDataSetChanged();

                                        Toast.makeText(context, "با موفقیت ویرایش شد  " , Toast.LENGTH_SHORT).show();

                                    } else {

                                        Toast.makeText(context, " " + respnse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            update_addresses(callback,addresses,context);
                            // The dialog closes as soon as the request is sent, without waiting
                            // for the reply.
                            alert.dismiss();
                        } else {
                            Toast.makeText(context, "لظفا مقادیر را کامل کنید ", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                alert.show();
            }
        });

        address_listViewholder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The address is removed at the same index from the Adress_list singleton and
                    // from this list, so both must hold the addresses in the same order.
                    Adress_list.getInstance().remove_address(position);
                    entries.remove(position);
                    // Rebinds the rows at once, so their listeners take the new indices.
                    notifyDataSetChanged();
                    // The JSON is built after the removal, so the server receives the list without
                    // the deleted address.
                    final JSONArray addresses=get_adresses();

                    final VolleyCallback callback =new VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            Response_check_number respnse = gson.fromJson(result, Response_check_number.class);

                            final String res = respnse.getStatus();
                            if (res.equals("block")) {
                                // In this branch the block case goes through Redirect_To_Login,
                                // which needs the stored context to be an Activity.
                                new Redirect_To_Login(context,(Activity)context).redirect(respnse.getMessage());



                            }
                            else if (res.equals("success")) {
                                // The row was already removed locally, and a reply other than
                                // success does not restore it.
                                notifyDataSetChanged();

                                Toast.makeText(context, "با موفقیت ویرایش شد  " , Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(context, " " + respnse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    update_addresses(callback,addresses,context);

                }catch (Exception ex)
                {
                    // An out-of-range index or a failed Activity cast lands here and is only
                    // logged. If the failure comes after the removal, no request is sent.
                    ex.printStackTrace();
                }


            }
        });

         address_listViewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Every visible border turns white first. The tapped row is then either left
                    // white, when it is deselected, or redrawn with the highlight.
                    reset();
                    // Tapping the selected row again toggles it off. The Order keeps whatever
                    // address it was last given.
                    if (entries.get(position).isSelect_flag() && flag_select== true){
                        entries.get(position).setSelect_flag(false);
                        flag_select=false;
                        return;
                    }else {
                        SharedPreferences sp_user = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                        // The phone defaults to null when none is saved, and that null is passed
                        // on to the Order.
                        String phone = sp_user.getString(context.getString(R.string.u_number), null);
                        // Choosing an address writes it, the saved phone and send_order "1" into
                        // the shared Order instance, which is how the choice leaves this adapter.
                        Order order = Order.getInstance();
                        order.setAddress(entries.get(position).getAddress());
                        order.setPhone(phone);
                        order.setSend_order("1");
                        entries.get(position).setSelect_flag(true);
                        address_listViewholder.cardView.setBackgroundResource(R.drawable.border2);
                        flag_select=true;
                        // Clears every other entry's flag, so at most one entry is selected when
                        // rows are bound again. reset only cleared the visible borders.
                        reset_entries_flag(position);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

        });

    }

    /**
     * Example: with three entries and pos 1, entries 0 and 2 are cleared and entry 1 keeps its
     * flag.
     */
    private void reset_entries_flag(int pos){
        for (int i=0 ; i < entries.size() ; i++){
            if (i!= pos){
                entries.get(i).setSelect_flag(false);
            }
        }
    }

    /**
     * Only touches rows currently attached to the RecyclerView. Off-screen rows get their border
     * from their flag when they are bound. A failure while walking the children is logged and the
     * remaining rows are skipped.
     */
    public void reset(){
        try {
            for (int i = 0; i < this.rc.getChildCount(); i++) {
                // The cast assumes every child of rc was created by this adapter.
                RecyclerView.ViewHolder vh = this.rc.getChildViewHolder(this.rc.getChildAt(i));
                address_ListViewholder viewHolder = (address_ListViewholder) vh;
                viewHolder.cardView.setBackgroundResource(R.drawable.border_white);
            }
        }catch (Exception ex ){
            ex.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // Reads the shared static list, so it reflects changes made through any adapter instance.
        return entries.size();
    }

    /**
     * Holds one row's views: the card whose background marks the selection, the address text, and
     * the edit and delete buttons.
     */
    public class address_ListViewholder extends RecyclerView.ViewHolder {

        public CardView cardView ;
        public TextView address ;
        public ImageButton btn_edit;
        public ImageButton btn_delete;

        public address_ListViewholder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            address = itemView.findViewById(R.id.txt_user_address);
            btn_edit = itemView.findViewById(R.id.edit_address);
            btn_delete = itemView.findViewById(R.id.delete_address);
        }
    }

    /**
     * Builds a JSON array of the address strings in list order. With no entries the result is an
     * empty array, whose text is "[]".
     */
    public JSONArray get_adresses() {

        JSONArray addresses = new JSONArray();

        for(int i=0;i<this.getItemCount();i++) {
            String item=entries.get(i).getAddress();
            addresses.put(item);
        }

        return addresses;
    }

    /**
     * Posts the whole address list at once: action MobileUpdateAddress, the array's JSON text, the
     * saved phone (empty if none) and the token. The reply goes to callback. The given context
     * must be an Activity, because of the cast below.
     */
    public void update_addresses(VolleyCallback callback ,JSONArray addresses, Context context)
    {

        SharedPreferences sp_user = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
        String phone = sp_user.getString(context.getString(R.string.u_number), "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "MobileUpdateAddress");
        params.put("addresses", String.valueOf(addresses));
        params.put("number", phone);
        params.put("token",android_id);

        Get_Response response = new Get_Response(context,(Activity)context);
        response.get_response(callback,params);
    }
    /**
     * Sends the current list. On any status other than "block" or "success", the callback drops
     * the last entry again, so the caller must already have appended the new item at the end of
     * the list.
     */
    void add(addres_list_entry item, final Context context)
    {
        final JSONArray addresses=get_adresses();

        final VolleyCallback callback =new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response_check_number respnse = gson.fromJson(result, Response_check_number.class);

                final String res = respnse.getStatus();
                if (res.equals("block")) {
                    Toast.makeText(context, "" + respnse.getMessage()
                            , Toast.LENGTH_SHORT).show();
                    SharedPreferences sp_user = context.getSharedPreferences(Base_values.sh_p_user, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp_user.edit();
                    editor.putBoolean(context.getString(R.string.u_login_flag), false);
                    editor.putString(context.getString(R.string.u_number), "0");
                    editor.putString(context.getString(R.string.u_name), "کاربر");
                    editor.putString(context.getString(R.string.u_family), "نمونه");
                    editor.putInt(context.getString(R.string.u_credit), 0);
                    editor.commit();
                    editor.commit();
                    Intent intent = new Intent(context,Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent. FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);

                }
                else if (res.equals("success")) {
                    notifyDataSetChanged();

                    Toast.makeText(context, "با موفقیت ویرایش شد  " , Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(context, " " + respnse.getMessage(), Toast.LENGTH_SHORT).show();

                    // Undoes the earlier append by removing the last entry, then redraws.
                    entries.remove(entries.size() - 1);
                    notifyDataSetChanged();

                }
            }
        };

        update_addresses(callback,addresses,context);
    }
}
