// Stand-in for the PushPole push SDK (not served): initialize is callable and does nothing.
package com.pushpole.sdk;

import android.content.Context;

public final class PushPole {

    public static void initialize(Context context, boolean showDialogIfNeeded) {
    }
}
