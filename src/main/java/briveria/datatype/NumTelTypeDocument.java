/*
 * A Swing document that accepts an insertion only if the whole resulting text is at most 15
 * characters and parses as a long. Anything else is silently ignored; "123456789012345" fits, but
 * a 16th digit does not.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumTelTypeDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        String oldS = getText(0, getLength());
        // The typed text is stored as is, so leading zeros are kept even though the value is
        // parsed.
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);
        try {
            if (newS.length() <= 15) {
                Long.parseLong(newS);
                super.insertString(offs, str, attr);
            }
        } catch (NumberFormatException exc) {
        }
    }
}
