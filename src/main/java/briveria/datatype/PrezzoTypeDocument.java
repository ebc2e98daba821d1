/*
 * A Swing document for prices. A comma becomes a decimal point and a typed 'd' becomes 'c'. The
 * result is accepted only if it is at most 10 characters, parses as a non-negative double and has
 * at most two decimals. Zero is allowed; failing input is dropped silently.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PrezzoTypeDocument extends PlainDocument {

    private final int MAX_PRECISION = 2;

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        str.toLowerCase();
        str = str.replace(',', '.');
        // The 'c' cannot parse as part of a number, so a lowercase 'd' always causes the insertion
        // to be rejected.
        str = str.replace('d', 'c');
        str.trim();

        String oldS = getText(0, getLength());
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);

        try {
            if (newS.length() > 10) {
                return;
            }
            // Appending "0" lets a trailing point such as "5." parse while the user is still
            // typing.
            newS += "0";
            if (Double.parseDouble(newS) < 0) {
                return;
            }

            if (newS.indexOf('.') >= 1) {
                // For example, "12.50" becomes "12.500", and substring(4) is "00", so it is
                // accepted; "12.505" becomes "12.5050", giving "050", so it is rejected.
                if (newS.substring(newS.indexOf('.') + 2).length() > MAX_PRECISION) {
                    return;
                }
            }

            super.insertString(offs, str, attr);
        } catch (NumberFormatException exc) {
        }
    }
}
