/*
 * Reformats the number in an EditText with comma thousands separators as the user types.
 * afterTextChanged detaches itself and normalises a leading '.' or '0'. It then strips the old
 * commas, regroups the digits with getDecimalFormattedString, puts the cursor at the end and
 * reattaches itself.
 */
package ir.lanvotix.bir_food;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class NumberTextWatcherForThousand implements TextWatcher {

    EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The setText calls below would fire this watcher again and recurse; detaching first
            // prevents that, and both the normal path and the catch path reattach it.
            editText.removeTextChangedListener(this);

            String value = editText.getText().toString();

            if (value != null && !value.equals("")) {

                if (value.startsWith(".")) {
                    editText.setText("0.");
                }
                // A leading zero not followed by a point clears the field, so "05" becomes empty
                // while "0.5" is kept. The empty text then makes getDecimalFormattedString throw,
                // and the catch below absorbs that.
                if (value.startsWith("0") && !value.startsWith("0.")) {
                    editText.setText("");

                }

                String str = editText.getText().toString().replaceAll(",", "");
                if (!value.equals(""))
                    editText.setText(getDecimalFormattedString(str));
                // Moves the cursor to the end, because the inserted commas shift character
                // positions.
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            editText.addTextChangedListener(this);
        }

    }

    /**
     * Input must be non-empty, since charAt(length - 1) throws on an empty string. Digits are
     * walked from the right, with a comma inserted after every three. For example, "1234567.89"
     * splits into "1234567" and "89" and becomes "1,234,567.89".
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokenizer = new StringTokenizer(value, ".");
        String whole = value;
        String fraction = "";
        if (tokenizer.countTokens() > 1) {
            whole = tokenizer.nextToken();
            fraction = tokenizer.nextToken();
        }
        String formatted = "";
        int i = 0;
        int j = whole.length() - 1;
        // A trailing point yields no fraction token, so it is carried over by hand: "1234." gives
        // "1,234.".
        if (whole.charAt(whole.length() - 1) == '.') {
            j--;
            formatted = ".";
        }
        for (int k = j; ; k--) {
            if (k < 0) {
                if (fraction.length() > 0)
                    formatted = formatted + '.' + fraction;
                return formatted;
            }
            if (i == 3) {
                formatted = ',' + formatted;
                i = 0;
            }
            formatted = whole.charAt(k) + formatted;
            i++;
        }
    }

    /**
     * Removes every comma, turning "1,234,567" back into "1234567" for parsing.
     */
    public static String trimCommaOfString(String string) {

        if (string.contains(","))
            return string.replace(",", "");
        return string;
    }

}
