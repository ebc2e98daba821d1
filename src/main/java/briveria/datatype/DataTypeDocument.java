/*
 * A Swing document for date-like input. An insertion is kept only if the full resulting text, with
 * every '/' removed, has at most 8 characters and parses as a long. Otherwise it is silently
 * dropped; for example "12/05/2024" becomes "12052024" and is accepted.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DataTypeDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        String oldS = getText(0, getLength());
        // Builds the text as it would look after the insertion, so the whole value is checked
        // rather than just the typed piece.
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);
        // i separatori '/' non contano nella verifica numerica
        while (newS.indexOf('/') > -1) {
            newS = newS.substring(0, newS.indexOf('/')) + newS.substring(newS.indexOf('/') + 1);
        }

        try {
            if (newS.length() <= 8) {
                // The parse only validates the text; its result is discarded and the original
                // string, slashes included, is inserted.
                Long.parseLong(newS);
                super.insertString(offs, str, attr);
            }
        } catch (NumberFormatException exc) {
        }
    }
}
