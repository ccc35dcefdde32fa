package alvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that refuses any insert which would make it longer than maxLength.
 * Mode 1 upper-cases what is typed.
 */
public class DocumentSizeFilter extends PlainDocument {

    private int m_nMaxLength;
    private int m_nMode;

    public DocumentSizeFilter(int maxLength, int mode) {
        m_nMaxLength = maxLength;
        m_nMode = mode;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null || getLength() + str.length() > m_nMaxLength) {
            return;
        }
        if (m_nMode == 1) {
            str = str.toUpperCase();
        }
        super.insertString(offs, str, a);
    }
}
