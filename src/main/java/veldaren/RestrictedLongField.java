/*
 * Text field backed by a NumericDocument built from the column count. It reads its content as a
 * long, throwing ValidationException when the text won't parse, and writes a long as its decimal
 * text.
 */
package veldaren;

import javax.swing.event.DocumentListener;

import jutils.StringUtils;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.document.NumericDocument;
import trader.common.tag.Tags;

public class RestrictedLongField extends JtsTextField {
    public RestrictedLongField(int columns) {
        super(new NumericDocument(columns, false));
        this.setColumns(columns);
    }

    public long getLongWith0() throws ValidationException {
        try {
            String text = this.getText();
            int mode = jClientMode.mode();
            // In mode zero an empty field reads as 0 rather than failing.
            if (mode == 0 && StringUtils.isEmpty(text)) {
                return 0L;
            } else {
                try {
                    return Long.parseLong(text);
                } catch (Exception e) {
                    // Any parse failure, such as "12a" or a value beyond Long.MAX_VALUE, becomes a
                    // ValidationException tagged INVALID_NUMBER that is given this field.
                    throw new ValidationException(Tags.INVALID_NUMBER, this);
                }
            }
        } catch (Exception e) {
            // The outer catch rethrows the exception unchanged.
            throw e;
        }
    }

    public void setLong(long value) {
        try {
            // Errors from setText are logged rather than thrown, so callers see no exception
            // unless logging itself fails.
            this.setText("" + value);
        } catch (Exception e) {
            try {
                StringUtils.logError(e);
            } catch (Exception logFailure) {
                throw logFailure;
            }
        }

    }

    public void addDocumentListener(DocumentListener listener) {
        this.getDocument().addDocumentListener(listener);
    }
}
