/*
 * A Swing document that limits text to a configured length and can optionally force capitals. An
 * insertion that would go past the limit is discarded whole rather than truncated.
 */
package briveria.datatype;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextDataType extends PlainDocument {

    /**
     * Maximum total number of characters in the document, checked after each insertion.
     */
    private int lunghezza;
    /**
     * When true, each inserted string is converted with toUpperCase before it is stored.
     */
    private boolean maiuscolo;

    public TextDataType(int lunghezza, boolean caps) {
        this.lunghezza = lunghezza;
        this.maiuscolo = caps;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) {
            return;
        }

        String oldS = getText(0, getLength());
        String newS = oldS.substring(0, offs) + str + oldS.substring(offs);

        if (maiuscolo) {
            str = str.toUpperCase();
        }
        // The length check uses the text before the case change; for example, with lunghezza 5 and
        // "abc" present, pasting "def" makes 6 characters and nothing is inserted.
        if (newS.length() <= lunghezza) {
            super.insertString(offs, str, attr);
        }
    }
}
