/*
 * Signs a user up and logs them in, then logs the same account in from a second device. It checks
 * that opening the profile page sends the first device back to Login, with its saved login flag
 * and number cleared.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BlockedDeviceTest extends JobTest {
    static final String PHONE = "09121110000";

    @Test
    public void loginOnAnotherDeviceLogsThisOneOutToLogin() throws Exception {
        signUp(PHONE, "حسین", "اکبری", "secret");
        logIn(PHONE, "secret");
        // Same phone and password, but a different androidid and token, so the account is now
        // logged in on another device.
        post("action", "checkAuth", "type", "password", "value", "secret", "phone", PHONE, "androidid", "device-2", "token", "device-2");

        Robolectric.buildActivity(User_detail.class, new Intent(app, User_detail.class)).setup();
        Intent next = idleUntilStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Both flags together leave Login as the only screen in a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(" حساب کاربری شما در دستگاه دیگری فعال شده است، لطفا دوباره وارد شوید", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean(key(R.string.u_login_flag), true));
        assertEquals("0", prefs.getString(key(R.string.u_number), null));
    }
}
