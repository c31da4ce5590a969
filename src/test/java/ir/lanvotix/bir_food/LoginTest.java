/*
 * Drives the phone-number login flows under Robolectric against the test server, checking which
 * screen each step opens, the toasts it shows and the login state written to prefs. Each flow
 * starts with sendNumber, whose returned intent goes to open; open first asserts that the intent
 * targets the expected screen and then builds that screen. enterPassword and enterCode type into
 * the screen, click its button and return the intent of whatever it starts next. A registered
 * number leads to the password screen and a new one to the code screen, and pdu builds the raw
 * message that the SMS test broadcasts.
 */
package ir.lanvotix.bir_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends JobTest {
    static final String PHONE = "09123456789";

    @Before
    public void grantSmsReading() {
        // Granted before each test, so any screen that reads SMS runs with READ_SMS held, which
        // the SMS broadcast test needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails here when the previous step went to a different screen, instead of building the
        // expected screen from an intent meant for another one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Starts from a fresh Login screen each time; the returned intent leads to the password screen
     * for a registered number and to the code screen for a new one, as the open calls in the tests
     * assert.
     */
    private Intent sendNumber(String phone) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class)).setup().get();
        type(login, R.id.user_phone_number, phone);
        clickText(login, "ادامه");
        return idleUntilStarted();
    }

    private Intent enterPassword(Intent intent, String password) throws InterruptedException {
        Login_get_password screen = open(Login_get_password.class, intent);
        type(screen, R.id.user_get_password, password);
        clickText(screen, "ورود");
        return idleUntilStarted();
    }

    private Intent enterCode(Intent intent, String code) throws InterruptedException {
        Login_get_code screen = open(Login_get_code.class, intent);
        type(screen, R.id.user_get_code, code);
        clickText(screen, "تایید");
        return idleUntilStarted();
    }

    @Test
    public void malformedNumberIsRefusedOnTheSpot() {
        Login login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class)).setup().get();
        // Ten digits starting with 08, unlike the eleven-digit PHONE; the number is refused with a
        // toast and no next screen is started.
        type(login, R.id.user_phone_number, "0812345678");
        clickText(login, "ادامه");
        assertEquals("شماره موبایل معتبر نیست ، لطفا دوباره تلاش کنید ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void knownNumberAndPasswordLogInAndOpenFindLocationWithoutAddress() throws Exception {
        signUp(PHONE, "علی", "رضایی", "secret");
        Intent next = enterPassword(sendNumber(PHONE), "secret");
        assertEquals(FindLocation.class.getName(), next.getComponent().getClassName());
        // A successful login stores the flag, the number, and the name and family given at
        // sign-up; with no saved address, the selected address id is the string "0".
        assertTrue(prefs.getBoolean(key(R.string.u_login_flag), false));
        assertEquals(PHONE, prefs.getString(key(R.string.u_number), null));
        assertEquals("علی", prefs.getString(key(R.string.u_name), null));
        assertEquals("رضایی", prefs.getString(key(R.string.u_family), null));
        assertEquals("0", prefs.getString(key(R.string.u_selected_address_id), null));
    }

    @Test
    public void passwordLoginOpensHomePageWithAddressOrTheShopTheUserCameFrom() throws Exception {
        signUp(PHONE, "علی", "رضایی", "secret");
        logIn(PHONE, "secret");
        // Adds one address for the number directly on the server, so the next password login finds
        // one address and opens HomePage rather than FindLocation.
        post("action", "MobileSetNewUserAddress", "number", PHONE, "token", "device-1", "address", "خیابان معلم",
                "address_phone", PHONE, "address_lat", "32.8663", "address_lng", "59.2211", "address_city", "1");
        // This intent is used twice below, because each open call builds a new password screen for
        // the same number.
        Intent toPassword = sendNumber(PHONE);
        assertEquals(HomePage.class.getName(), enterPassword(toPassword, "secret").getComponent().getClassName());
        assertEquals(1, prefs.getInt(key(R.string.u_addresses_count), 0));
        assertEquals(String.valueOf(server.addresses(PHONE).get(0).get("id").getAsInt()), prefs.getString(key(R.string.u_selected_address_id), null));

        // The flag is read back with a default of true, so the assertion passes only if the login
        // writes false rather than removing the key.
        prefs.edit().putBoolean(key(R.string.login_from_shop_page), true).commit();
        assertEquals(Foodactivity.class.getName(), enterPassword(toPassword, "secret").getComponent().getClassName());
        assertFalse(prefs.getBoolean(key(R.string.login_from_shop_page), true));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signUp(PHONE, "علی", "رضایی", "secret");
        Login_get_password screen = open(Login_get_password.class, sendNumber(PHONE));
        type(screen, R.id.user_get_password, "wrong");
        clickText(screen, "ورود");
        // A failed login starts no screen, so the test waits on the toast count instead of on
        // idleUntilStarted.
        idleUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("شماره موبایل یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(prefs.getBoolean(key(R.string.u_login_flag), false));
    }

    @Test
    public void newNumberRegistersWithTheSmsCodeThenLogsInWithPassword() throws Exception {
        Intent toCode = sendNumber(PHONE);
        Login_get_code codeScreen = open(Login_get_code.class, toCode);
        TextView remaining = codeScreen.findViewById(R.id.txt_remaning_time);
        // The counter text is a whole number of seconds, read just after setup, so it may already
        // be one below 90.
        int start = Integer.parseInt(remaining.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(start >= 89);
        // Ten seconds of main-looper time lower it by exactly ten; for example, 90 becomes 80.
        assertEquals(start - 10, Integer.parseInt(remaining.getText().toString()));

        // server.lastCode gives the code sent to PHONE by the number step; for a new number,
        // entering it opens the details screen.
        Login_get_detail details = open(Login_get_detail.class, enterCode(toCode, server.lastCode(PHONE)));
        // The rules link only starts Rules; the details screen stays open, so typing continues on
        // it afterwards.
        clickText(details, "قوانین و مقررات");
        assertEquals(Rules.class.getName(), nextStarted().getComponent().getClassName());
        type(details, R.id.user_get_new_name, "سارا");
        type(details, R.id.user_get_new_family, "احمدی");
        type(details, R.id.user_get_new_password, "pass1");
        type(details, R.id.user_get_repeat_password, "pass1");
        clickText(details, "ثبت نام");
        // Registration returns an intent to the password screen rather than logging in, so the
        // password is entered once more below.
        Intent toPassword = idleUntilStarted();
        assertEquals("سارا", server.user(PHONE).get("name").getAsString());
        assertEquals("ثبت نام شما انجام شد، با رمز عبور خود وارد شوید", ShadowToast.getTextOfLatestToast());

        assertEquals(FindLocation.class.getName(), enterPassword(toPassword, "pass1").getComponent().getClassName());
        assertTrue(prefs.getBoolean(key(R.string.u_login_flag), false));
    }

    @Test
    public void smsFromTheServiceFillsTheCodeField() throws Exception {
        Login_get_code screen = open(Login_get_code.class, sendNumber(PHONE));
        String text = "کد تایید شما: " + server.lastCode(PHONE);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu("+9830001234", text)});
        app.sendBroadcast(sms);
        // Runs the main looper so the broadcast reaches the code screen before the field is read;
        // the field must hold only the code, without the surrounding text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.lastCode(PHONE), ((EditText) screen.findViewById(R.id.user_get_code)).getText().toString());
    }

    @Test
    public void wrongCodeKeepsTheScreenUntilTheNinetySecondsRunOut() throws Exception {
        Login_get_code screen = open(Login_get_code.class, sendNumber(PHONE));
        type(screen, R.id.user_get_code, "wrong");
        clickText(screen, "تایید");
        idleUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("کد وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // After the full ninety seconds a dialog appears; android.R.id.button3 is the
        // neutral-button id of the platform's alert dialog layout, and pressing it finishes the
        // code screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        signUp(PHONE, "علی", "رضایی", "old");
        Login_get_password passwordScreen = open(Login_get_password.class, sendNumber(PHONE));
        clickText(passwordScreen, "فراموشی رمز عبور");
        Intent toCode = idleUntilStarted();
        // The reset flag makes the code step below open LoginNewPassword instead of the details
        // screen.
        assertTrue(toCode.getBooleanExtra("reset_password", false));

        Intent toNewPassword = enterCode(toCode, server.lastCode(PHONE));
        LoginNewPassword newPassword = open(LoginNewPassword.class, toNewPassword);
        type(newPassword, R.id.user_new_password, "new");
        type(newPassword, R.id.user_new_password_repeat, "new");
        clickText(newPassword, "ثبت");
        Intent toPassword = idleUntilStarted();
        assertEquals("new", server.user(PHONE).get("password").getAsString());
        // The account still has no address, so logging in with the new password opens
        // FindLocation.
        assertEquals(FindLocation.class.getName(), enterPassword(toPassword, "new").getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it to the system. */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        String digits = sender.substring(1);
        // A service-centre address length of zero, so no centre address comes before the first
        // octet, which marks an SMS-DELIVER.
        p.write(0);
        p.write(4);
        // The originating address length counts digits, not octets; "+9830001234" minus its plus
        // gives 10, and type 0x91 marks the number as international.
        p.write(digits.length());
        p.write(0x91);
        // Packs two digits per octet, with the second digit in the high nibble: "98" becomes 0x89,
        // and a lone final digit d becomes 0xFd, with F as filler.
        for (int k = 0; k < digits.length(); k += 2) {
            int high = k + 1 < digits.length() ? digits.charAt(k + 1) - '0' : 0xF;
            p.write(high << 4 | digits.charAt(k) - '0');
        }
        p.write(0);
        // Data coding scheme 8 selects UCS-2 for the body; it follows a protocol identifier of 0
        // and precedes the seven-octet timestamp.
        p.write(8);
        p.writeBytes(new byte[]{0x42, 0x50, 0x10, 0x21, 0x43, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length octet counts body octets; these characters take two each in UTF-16BE, so 12
        // characters give 24.
        p.write(body.length);
        p.writeBytes(body);
        return p.toByteArray();
    }
}
