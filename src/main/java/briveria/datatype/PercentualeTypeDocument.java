/*
 * A Swing document for percentages. A comma is accepted as the decimal point, and the result must
 * be at most 5 characters, greater than zero, have at most two decimals and be no more than 100.
 * The value 100 itself is allowed only without a decimal part. Any insertion that fails a check is
 * dropped silently.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PercentualeTypeDocument extends PlainDocument {

    private final int MAX_PRECISION = 2;

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        str.toLowerCase();
        str = str.replace(',', '.');
        str.trim();

        String oldS = getText(0, getLength());
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);

        try {
            if (newS.length() <= 5) {
                // Appending "0" lets a partial value such as "12." parse as "12.0" while typing;
                // every length below is therefore one longer than the typed text.
                newS += "0";
                double d = Double.parseDouble(newS);
                // Zero is rejected, so typing "0" as the first character gives "00", which is 0,
                // and the input is dropped.
                if (d <= 0) {
                    return;
                }
                if (newS.indexOf('.') >= 1) {
                    // Skips the first decimal and the appended zero: "1.23" becomes "1.230", and
                    // substring(3) gives "30", which is accepted; "1.234" gives "340" and is
                    // rejected.
                    if (newS.substring(newS.indexOf('.') + 2).length() > MAX_PRECISION) {
                        return;
                    }
                    // A three-digit integer part above 100 is rejected, and 100 followed by a
                    // decimal point is rejected as well, so "100.5" is refused.
                    if (newS.substring(0, newS.indexOf('.')).length() == 3 && Long.parseLong(newS.substring(0, newS.indexOf('.'))) > 100) {
                        return;
                    }
                    if (Integer.parseInt(newS.substring(0, newS.indexOf('.'))) == 100) {
                        return;
                    }
                } else {
                    // With no decimal point, the appended zero is removed before the comparison:
                    // "100" is accepted and "101" is rejected.
                    if (Long.parseLong(newS.substring(0, newS.length() - 1)) > 100) {
                        return;
                    }
                }

                super.insertString(offs, str, attr);



            }
        } catch (NumberFormatException exc) {
        }
    }
}
