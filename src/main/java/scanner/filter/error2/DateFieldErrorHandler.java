package scanner.filter.error2;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.document.DateTextFormat;
import trader.common.document.JtsTextField;

/**
 * Date text field of a scanner filter that marks text which is not a valid date: a red border
 * and the expected format in the tooltip until the text is corrected or cleared.
 */
@SuppressWarnings("serial")
public class DateFieldErrorHandler extends JtsTextField {

    private static final String DATE_FORMAT_HINT = "YYYYMMDD";

    private final Border normalBorder;
    private final Border errorBorder = BorderFactory.createLineBorder(Color.RED);
    private boolean error;

    public DateFieldErrorHandler(DateTextFormat document) {
        super(document);
        normalBorder = getBorder();
        document.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                refreshError();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                refreshError();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                refreshError();
            }
        });
    }

    /** Message for the current text, or null when it is empty or a valid date. */
    public String errorString() {
        String text = getText();
        if (StringUtils.isEmpty(text) || DateTextFormat.isValidDate(text)) {
            return null;
        }
        return Language.get("Invalid_date") + ": " + DATE_FORMAT_HINT;
    }

    public boolean hasError() {
        return error;
    }

    private void refreshError() {
        String message = errorString();
        boolean nowError = message != null;
        if (nowError != error) {
            error = nowError;
            setBorder(error ? errorBorder : normalBorder);
        }
        setToolTipText(message);
    }
}
