/*
 * Checks the side menu's panels for a guest and for a logged-in user: which panels are hidden,
 * which activity each click starts, the support dial intent, and the exit dialog. Login state
 * comes from the preferences that signUp and logIn write against the test server. For that reason
 * loggedIn must run before open for the menu to show member panels. Dialogs are read back through
 * ShadowDialog after the main looper has run, and started activities through the application
 * shadow's queue.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrawerNavagitionTest extends JobTest {
    /**
     * One phone number serves every logged-in case in this class, so signUp and logIn refer to the
     * same server user.
     */
    static final String PHONE = "09157778899";

    /**
     * setup takes the menu through create, start and resume, so all panels are bound and visible
     * before any click.
     */
    private DrawerNavagition open() {
        return Robolectric.buildActivity(DrawerNavagition.class, new Intent(app, DrawerNavagition.class)).setup().get();
    }

    private void loggedIn() throws Exception {
        signUp(PHONE, "رضا", "محمدی", "secret");
        logIn(PHONE, "secret");
    }

    /**
     * Clicks the panel and returns the class name of the activity it queued; it throws a
     * NullPointerException if the click started nothing.
     */
    private String clickPanel(DrawerNavagition menu, int panel) {
        menu.findViewById(panel).performClick();
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Runs the main looper after the click so a dialog shown from posted work is up. It returns
     * the newest dialog Robolectric recorded, which can be an earlier one if this click showed
     * none.
     */
    private Dialog dialogAfter(DrawerNavagition menu, int panel) {
        menu.findViewById(panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loggedOutUserGetsTheLoginEntry() {
        DrawerNavagition menu = open();
        assertEquals(View.GONE, menu.findViewById(R.id.panelUserDetail).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.panelUserCredit).getVisibility());
        assertEquals(Login.class.getName(), clickPanel(menu, R.id.panelLogin));
    }

    @Test
    public void loggedInUserOpensProfileAndOrders() throws Exception {
        loggedIn();
        DrawerNavagition menu = open();
        assertEquals(View.GONE, menu.findViewById(R.id.panelLogin).getVisibility());
        assertEquals(User_detail.class.getName(), clickPanel(menu, R.id.panelUserDetail));
        assertEquals(Order_lsit.class.getName(), clickPanel(menu, R.id.panelUserOrders));
    }

    @Test
    public void supportDialsTheOperatorsNumber() throws Exception {
        // The dial intent appears only after the looper runs, so idleUntilStarted polls for it
        // instead of reading the queue once.
        open().findViewById(R.id.panelSupport).performClick();
        Intent dial = idleUntilStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09151234567", dial.getDataString());
    }

    @Test
    public void faqAboutAndTermsOpenTheirScreens() {
        DrawerNavagition menu = open();
        int[] panels = {R.id.panelFAQ, R.id.panelAboutUs, R.id.panelTerms};
        Class<?>[] screens = {qaactivity.class, AboutUs.class, Rules.class};
        for (int k = 0; k < panels.length; k++) {
            menu.findViewById(panels[k]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            // Each screen is also built from the exact intent the menu sent, and must not finish
            // itself during setup.
            assertFalse(Robolectric.buildActivity(screens[k].asSubclass(Activity.class), next).setup().get().isFinishing());
        }
    }

    @Test
    public void loggedInUserLogsOutThenOrdersAskToLogIn() throws Exception {
        loggedIn();
        DrawerNavagition menu = open();
        Dialog exit = dialogAfter(menu, R.id.panelExit);
        assertEquals("خروج از حساب کاربری", ((TextView) exit.findViewById(R.id.alert_title)).getText().toString());
        exit.findViewById(R.id.btn_exit).performClick();
        assertEquals(FindLocation.class.getName(), nextStarted().getComponent().getClassName());
        // Logout clears the stored user: flag false, number empty, address count zero. Each
        // default passed is the opposite value, so a missing key fails the assertion.
        assertFalse(prefs.getBoolean(key(R.string.u_login_flag), true));
        assertEquals("", prefs.getString(key(R.string.u_number), null));
        assertEquals(0, prefs.getInt(key(R.string.u_addresses_count), -1));

        Dialog login = dialogAfter(menu, R.id.panelUserOrders);
        // With the user logged out, the orders panel starts no activity and shows the login dialog
        // instead.
        assertEquals(null, nextStarted());
        login.findViewById(R.id.btn_register).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitClosesTheAppLoggedOutOrIn() throws Exception {
        DrawerNavagition guest = open();
        // For a guest the exit dialog's btn_exit closes the app, while for a member the same
        // button logs out, as the previous test shows.
        dialogAfter(guest, R.id.panelExit).findViewById(R.id.btn_exit).performClick();
        assertTrue(guest.isFinishing());

        loggedIn();
        DrawerNavagition member = open();
        Dialog exit = dialogAfter(member, R.id.panelExit);
        assertEquals("بستن برنامه", ((TextView) exit.findViewById(R.id.btn_close2)).getText().toString());
        exit.findViewById(R.id.btn_close2).performClick();
        assertTrue(member.isFinishing());
        // Closing the app keeps a member logged in; the default false makes a missing flag fail.
        assertTrue(prefs.getBoolean(key(R.string.u_login_flag), false));
    }
}
