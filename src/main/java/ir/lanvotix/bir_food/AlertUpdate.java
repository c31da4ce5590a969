package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Update prompt offering a direct download link or the store app. Closing dismisses the dialog
 * and, with force_update, also closes the app's activities so it cannot be used without updating.
 */
public class AlertUpdate {

    /**
     * The only constructor assigns both fields, so these defaults are always replaced.
     */
    private String alert_title = "اعلان بروزرسانی";
    private String alert_body = "نسخه جدیدی از نرم افزار فودلند موجود می باشد . لطفا نسبت به بروزرسانی نرم افزار و استفاده از امکانات جدید اقدام کنید   ";

    private String direct_link;
    private String packagename;
    private boolean force_update;

    public AlertUpdate(String alert_title, String alert_body, String direct_link, String packagename, boolean force_update) {
        this.alert_title = alert_title;
        this.alert_body = alert_body;
        this.direct_link = direct_link;
        this.packagename = packagename;
        this.force_update = force_update;
    }


    public void show_alert(final Activity activity, final Context  context){

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_alert_update, null);

        //-------------------------------------------------------------------------------------------------
        // direct link button
        RelativeLayout btnDialog_update_direct = dialogView.findViewById(R.id.btnDialog_update_direct);

        // bazar button
        RelativeLayout btnDialog_update_bazar = dialogView.findViewById(R.id.btnDialog_update_bazar);

        // close button
        RelativeLayout btnDialog_update_close = dialogView.findViewById(R.id.btnDialog_update_close);

        // get the text view for alert
        TextView tv_update_body = dialogView.findViewById(R.id.text_update_body);

        TextView tv_update_title = dialogView.findViewById(R.id.textView);
        //-------------------------------------------------------------------------------------------------

        //set data to alert dialog view
        tv_update_title.setText(alert_title);
        tv_update_body.setText(alert_body);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        //set alert dialog animation
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The background is transparent so only the inflated layout's own background shows, not
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();




        btnDialog_update_direct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Any failure, such as no app for the link, is swallowed and the dialog stays
                // open.
                try {
                    // direct link action
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direct_link));
                    // NEW_TASK lets context be a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) {
                    // error

                }
            }
        });

        btnDialog_update_bazar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    // bazar link action
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("bazaar://details?id=" + packagename));
                    // Limits the intent to the store app. If that app is absent, startActivity
                    // throws and the catch opens the store's web page instead.
                    intent.setPackage("com.farsitel.bazaar");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) {
                    // bazaar app not available, open the web page instead


                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/" + packagename));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            }
        });

        btnDialog_update_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (force_update){

                    // The dialog goes first so its window does not outlive the activity.
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity.
                    alertDialog.dismiss();
                    activity.finishAffinity();

                }else {
                    alertDialog.dismiss();
                }


            }
        });

    }

}
