/*
 * Seek bar whose range is fixed to 0 through 5 by both inflation constructors, giving six
 * positions.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar for a rating from 0 to 5.
 */
public class RatingSeekBar extends SeekBar {

    public RatingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(5);
    }

    public RatingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(5);
    }
}
