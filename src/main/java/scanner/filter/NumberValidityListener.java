package scanner.filter;

import twslaunch.trader.common.document.EdtTask;
import twslaunch.trader.common.document.ValidityListener;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;

/**
 * Shows a number box's text with the error background while it is not a number; an empty box is
 * valid.
 */
class NumberValidityListener implements ValidityListener {

    private final JtsTextField field;

    NumberValidityListener(JtsTextField field) {
        this.field = field;
    }

    @Override
    public void onValidityChanged(EdtTask task) {
        String text = field.getText() == null ? "" : field.getText().trim();
        boolean valid = task.isValid();
        if (valid && !text.isEmpty()) {
            try {
                Double.parseDouble(text);
            } catch (NumberFormatException e) {
                valid = false;
            }
        }
        field.setBackground(valid ? ComponentUtils.VALID_BACKGROUND : ComponentUtils.ERROR_BACKGROUND);
    }
}
