/*
 * A Swing document for quantities. The whole resulting text must be at most 5 characters and parse
 * as a long that is zero or greater. So "99999" is the largest value, "00012" is accepted as
 * typed, and "-5" or a lone "-" is dropped.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class QuantitaTypeDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        str.toLowerCase();
        str.trim();

        String oldS = getText(0, getLength());
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);
        try {
            if (newS.length() <= 5) {
                if (Long.parseLong(newS) >= 0) {
                    super.insertString(offs, str, attr);
                }
            }
        } catch (NumberFormatException exc) {
        }
    }
}
