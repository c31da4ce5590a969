/*
 * Shows short toasts with a given message, either as a standard toast with its text turned white
 * or as a toast centred vertically that uses the app's layout_toast view.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

public class Coustom_Toast {

    Context context;
    Activity activity;
    String Message;

    public Coustom_Toast(Context context, String message, Activity activity) {
        this.context = context;
        this.activity = activity;
        Message =message;
    }

    /**
     * Leaves activity null, so objects built this way can only use show_Toast; showToast needs the
     * activity.
     */
    public Coustom_Toast(Context context, String message) {
        this.context = context;
        Message =message;
    }

    public void show_Toast()
    {
        // Concatenating with "" makes a null message display as "null".
        Toast toast = Toast.makeText(context, "" + Message, Toast.LENGTH_SHORT);
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        toastMessage.setTextColor(Color.WHITE);
        toast.show();
    }

    public void showToast(){
        LayoutInflater inflater =activity.getLayoutInflater() ;
        View layout = inflater.inflate(R.layout.layout_toast,
                activity.findViewById(R.id.custom_toast_layout_id));

        // set a message
       TextView text = layout.findViewById(R.id.text);
        text.setText(Message);
        // The toast is built on the application context held by Mapbox, not on the stored context.
        Toast toast = new Toast(Mapbox.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
