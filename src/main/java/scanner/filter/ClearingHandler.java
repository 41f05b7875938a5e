package scanner.filter;

import twslaunch.trader.common.document.EdtTask;
import twslaunch.trader.common.document.ValidityListener;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;

/**
 * Shows a fraction box's text with the error background, and the reason as its tool tip, while it
 * is not a valid fraction; an empty box is valid.
 */
class ClearingHandler implements ValidityListener {

    private final DoubleField owner;
    private final JtsTextField field;

    ClearingHandler(DoubleField owner, JtsTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void onValidityChanged(EdtTask task) {
        String text = field.getText() == null ? "" : field.getText().trim();
        String error = null;
        if (!text.isEmpty()) {
            try {
                owner.validate(text, field);
            } catch (ValidationException e) {
                error = e.getMessage();
            }
        }
        boolean valid = task.isValid() && error == null;
        field.setBackground(valid ? ComponentUtils.VALID_BACKGROUND : ComponentUtils.ERROR_BACKGROUND);
        field.setToolTipText(error);
    }
}
