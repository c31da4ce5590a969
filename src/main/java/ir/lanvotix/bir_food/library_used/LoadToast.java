/*
 * Climbs the context wrappers to the Activity, builds a styled TextView, and adds that view over
 * the content view when show() runs. Both success() and error() go through finish(), which sets
 * the text and color and removes the view 1500 ms later.
 */
package ir.lanvotix.bir_food.library_used;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small notice over the activity's content while a request runs; success() or error() shows the
 * outcome and the notice goes a moment later.
 */
public class LoadToast {
    private TextView view;
    private Activity activity;

    public LoadToast(Context context) {
        // Unwraps until an Activity is found. A context that is neither an Activity nor a
        // ContextWrapper makes the cast throw.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
        view = new TextView(context);
        view.setText("در حال ارسال ...");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.argb(200, 60, 60, 60));
        view.setPadding(40, 20, 40, 20);
    }

    public LoadToast show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The gravity in these params puts the notice at the top center. Calling show twice on one
        // instance throws, because the view already has a parent.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    public LoadToast setTranslationY(int y) {
        view.setTranslationY(y);
        return this;
    }

    public void success() {
        finish("انجام شد", Color.argb(220, 56, 142, 60));
    }

    public void error() {
        finish("خطا", Color.argb(220, 211, 47, 47));
    }

    private void finish(String text, int color) {
        view.setText(text);
        view.setBackgroundColor(color);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes the view only if it is still attached.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }, 1500);
    }
}
