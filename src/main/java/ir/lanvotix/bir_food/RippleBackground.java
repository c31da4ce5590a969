package ir.lanvotix.bir_food;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served ripple view under the name the layouts and activities use.
 */
public class RippleBackground extends com.skyfishjy.library.RippleBackground {

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
