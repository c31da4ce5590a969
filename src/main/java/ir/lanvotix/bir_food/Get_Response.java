package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Posts the map as form fields to Base_values.BASE_URL and hands the body to the callback. A
 * network error is shown on the activity with the messages of food_list_adapter.
 */
public class Get_Response {
    private Context context;
    private Activity activity;

    public Get_Response(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void get_response(final VolleyCallback callback, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, Base_values.BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                check_Enternet_with_volley_error(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Every action posts to the same URL, so a cached answer would belong to another action.
        request.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    private void check_Enternet_with_volley_error(VolleyError error) {
        if (activity.isFinishing()) {
            return;
        }
        String message = "اتصال به اینترنت برقرار نیست ، لطفا  اتصال به اینترنت بررسی نمایید";
        if (error instanceof ServerError) {
            message = "مشکل در ارتباط با سرور ، لطفادر زمان دیگری تلاش کنید.";
        } else if (error instanceof TimeoutError) {
            message = "زمان مورد انتظار به پایان رسید ، لطفا اتصال به اینترنت را بررسی کنید";
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.close, null).show();
    }
}
