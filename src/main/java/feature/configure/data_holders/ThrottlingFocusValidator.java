package feature.configure.data_holders;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

/**
 * Keeps the throttling field within its limit: the text seen on focus gain is put back when the
 * text left on focus loss is no size from 0 to 1000.
 */
class ThrottlingFocusValidator extends FocusAdapter {
    private static final int MAX_THROTTLING = 1000;

    final ESignalThrottlingField field;

    ThrottlingFocusValidator(ESignalThrottlingField field) {
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
        ESignalThrottlingField.setPreviousValue(field, field.getText());
    }

    @Override
    public void focusLost(FocusEvent e) {
        int value = field.getInt();
        if (!StringUtils.isValid(value) || value < 0 || value > MAX_THROTTLING) {
            String previous = ESignalThrottlingField.getPreviousValue(field);
            field.setText(previous == null ? "" : previous);
        }
    }
}
