/*
 * A Swing document that keeps an insertion only if the resulting text has at most 12 characters
 * and parses as a long. For example, a 13th digit or any letter is dropped without an error.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IdTypeDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        str.toLowerCase();
        str.trim();

        String oldS = getText(0, getLength());
        // Leading zeros are kept, because the typed text is stored and the parse only checks it.
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);
        try {
            if (newS.length() <= 12) {
                Long.parseLong(newS);
                super.insertString(offs, str, attr);
            }
        } catch (NumberFormatException exc) {
        }
    }
}
