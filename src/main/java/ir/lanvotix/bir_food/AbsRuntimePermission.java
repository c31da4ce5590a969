/*
 * Base activity for runtime permission requests. A subclass calls requestAppPermissions with the
 * permissions, a message string resource and a request code. If every permission is already
 * granted, OnPermissionGranted runs at once; otherwise the system dialog opens. If permissions are
 * refused, onRequestPermissionsResult shows that message in an indefinite Snackbar whose action
 * opens the app's settings page. The request code and message pair is kept in mErrorstring and
 * carried through the instance state bundle, so the message survives the activity being recreated
 * while the dialog is up.
 */
package ir.lanvotix.bir_food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public abstract class AbsRuntimePermission extends Activity {
    /**
     * Maps request code to message string resource id. Each request replaces it with a fresh
     * one-entry array, so only the latest request's message is kept.
     */
    private SparseIntArray mErrorstring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated while the permission dialog shows gets back its request's message.
        if (savedInstanceState != null && savedInstanceState.containsKey("permission_request")) {
            mErrorstring = new SparseIntArray();
            mErrorstring.put(savedInstanceState.getInt("permission_request"), savedInstanceState.getInt("permission_string"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mErrorstring != null) {
            // Index 0 is the only entry, because every request stores exactly one pair.
            outState.putInt("permission_request", mErrorstring.keyAt(0));
            outState.putInt("permission_string", mErrorstring.valueAt(0));
        }
    }


    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode, Context context, Activity activity) {

        mErrorstring = new SparseIntArray();
        mErrorstring.put(requestCode, stringId);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when all
        // are granted; for example granted, denied, granted gives 0 + 0 - 1 + 0 = -1.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(context, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
            }
        } else {
            // Reached only when nothing needs asking; a grant made later through the dialog does
            // not lead back here.
            OnPermissionGranted(requestCode);
        }
    }


    /**
     * Reports whether every permission is already granted without asking for any, using the same
     * sum as above. It still replaces mErrorstring, so a later result callback for this request
     * code shows this stringId.
     */
    public Boolean requestcheckPermissions(final String[] requestedPermissions,
                                           final int stringId, final int requestCode,
                                           Context context, Activity activity) {

        mErrorstring = new SparseIntArray();
        mErrorstring.put(requestCode, stringId);

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(context, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        //Check is Permission was denied
        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Sums the results the same way: any -1 makes the total nonzero.
        int permissionCheck = 0;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        // offer the app settings when the permissions were not granted
        if ((grantResults.length == 0) || (permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), mErrorstring.get(requestCode),
                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app's own details page.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The settings screen opens in its own task, stays out of the back stack once
                    // left and is kept out of recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Called by requestAppPermissions with its request code when all requested permissions were
     * already granted.
     */
    public abstract void OnPermissionGranted(int requestCode);
}
