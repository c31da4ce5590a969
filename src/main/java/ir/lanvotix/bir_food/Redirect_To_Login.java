/*
 * Logs the user out. It shows the given message, resets the stored user profile in the
 * Base_values.sh_p_user preferences to logged-out defaults, then opens Login as the only activity
 * in a fresh task.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Redirect_To_Login {

    Context context ;
    Activity activity ;

    public Redirect_To_Login(Context context , Activity activity){
        this.context = context ;
        this.activity = activity ;
    }

    public void redirect(String message){

        Toast.makeText(
                context,
                " "+message,
                Toast.LENGTH_SHORT
        ).show();

        //deleting user_id from sh_p
        SharedPreferences.Editor sh_p = context.getSharedPreferences(
                Base_values.sh_p_user,
                Context.MODE_PRIVATE
        ).edit();

        // Keys come from string resources; the defaults are number "0", a placeholder name and
        // family, and credit 0, written synchronously by commit before leaving.
        sh_p.putBoolean(context.getString(R.string.u_login_flag),false);
        sh_p.putString(context.getString(R.string.u_number),"0");
        sh_p.putString(context.getString(R.string.u_name),"کاربر");
        sh_p.putString(context.getString(R.string.u_family),"نمونه");
        sh_p.putInt(context.getString(R.string.u_credit),0);
        sh_p.commit();


        sh_p.commit();

        //moving to another activity
        Intent go_to_login = new Intent(activity, Login.class);
        // Clearing the task stops Back from returning to screens of the logged-out session.
        go_to_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(go_to_login);
    }
}
