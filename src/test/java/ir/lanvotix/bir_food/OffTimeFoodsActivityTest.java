/*
 * Opens OffTimeFoodsActivity with an offer fetched from the test server, its start moved 90
 * minutes ahead, then checks the offer panel, the countdown and the food list.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OffTimeFoodsActivityTest extends JobTest {

    @Test
    public void listsTheOffersFoodsWithCountdownToItsStart() throws Exception {
        // The server's reply is passed on as the intent extra, so only its startdate needs
        // editing.
        JsonObject offtime = post("action", "check_active_ooftimeNew", "city_id", "1");
        Date start = new Date(System.currentTimeMillis() + 90 * 60_000);
        // The trailing Z pattern writes a numeric zone offset such as +0330 after the time.
        offtime.getAsJsonObject("offtime").addProperty("startdate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(start));
        Intent intent = new Intent(app, OffTimeFoodsActivity.class).putExtra("offtime", offtime.toString());
        OffTimeFoodsActivity page = Robolectric.buildActivity(OffTimeFoodsActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_offtime).getVisibility());
        CountdownView countdown = page.findViewById(R.id.cv_countdownViewTest2);
        // Ninety minutes ahead is 1 hour 30 minutes, so the hour field is 1; the remaining time
        // only has to exceed 89 minutes, because some time passes during setup.
        assertEquals(1, countdown.getHour());
        assertTrue(countdown.getRemainTime() > 89 * 60_000);

        RecyclerView list = page.findViewById(R.id.RV_foodoff_list);
        // The rows are filled after setup, so the test waits for the first child before reading
        // one.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("زرشک پلو با مرغ", ((TextView) row.findViewById(R.id.txt_foodoff_name)).getText().toString());
        assertEquals("66500 تومان ", ((TextView) row.findViewById(R.id.txt_foodoff_discount_cost)).getText().toString());
    }
}
