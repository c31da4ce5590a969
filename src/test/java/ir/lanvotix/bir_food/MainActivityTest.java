/*
 * Checks MainActivity's custom action bar and its back-key exit: the title text and colour, an
 * animation started by the bar's button, and the rule that a second back press exits only within
 * the interval after the first.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends JobTest {

    private void back(MainActivity main) {
        // Dispatches only a key-down back event, with no matching key-up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void actionBarShowsAppNameAndButtonAnimates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.getSupportActionBar().getCustomView();
        TextView title = bar.findViewById(R.id.title_text);
        assertEquals("بیرفود", title.getText().toString());
        assertEquals(app.getColor(R.color.white), title.getCurrentTextColor());
        View button = bar.findViewById(R.id.imageButton);
        button.performClick();
        assertNotNull(button.getAnimation());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceOnlyToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling exactly 2000 ms lets the first press expire, so the second press only starts a
        // new interval; the third press comes with no time passed and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
