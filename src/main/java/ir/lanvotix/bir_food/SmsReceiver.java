/*
 * Handles broadcasts that carry SMS PDUs: each PDU is decoded, and when the sender matches one
 * fixed number, a five-character code is cut from the text after the first colon and handed to the
 * shared Login_get_code instance; any exception while parsing is logged and swallowed.
 */
package ir.lanvotix.bir_food;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

    public SmsReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // If the extras have no "pdus" entry this is null, and the loop below throws,
                // which the catch logs.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    // The match is exact after trimming, so the same number in another format is
                    // ignored.
                    if (senderNum.trim().equals("+9830001234")) {
                        // Only the first colon counts; for "Code: 12345" the colon is at 4, so
                        // substring(6, 11) gives "12345", and a shorter tail throws and is logged.
                        int colon_index = message.indexOf(":");
                        if (colon_index != -1) {
                            // the code starts two characters after the colon and is five characters long
                            String sms_code = message.substring(colon_index + 2, colon_index + 7);
                            Login_get_code.instance().get_code_from_sms_receiver(sms_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" +e);
        }
    }
}
