package jalrotor.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import twslaunch.trader.common.document.LimitedLengthDocument;

/**
 * Text of the model code field: at most 20 characters, the longest code a model may have, and no
 * white space, which a code never holds.
 */
class DateFormatContext extends LimitedLengthDocument {

    private static final long serialVersionUID = 1L;

    /** The longest model code, as AbstractModelDialog.validateCode enforces it. */
    static final int MAX_CODE_LENGTH = 20;

    DateFormatContext() {
        super(MAX_CODE_LENGTH, false);
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text == null ? null : text.replaceAll("\\s", ""), attributes);
    }
}
