package scanner.filter;

import twslaunch.trader.common.document.EdtTask;
import twslaunch.trader.common.document.ValidityListener;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;

/**
 * Checks the text of a number filter's box against the filter's rules after each edit and shows
 * an invalid value with the error background.
 */
class NumberFilterValidator implements ValidityListener {

    private final AbstractNumberField owner;
    private final JtsTextField field;

    NumberFilterValidator(AbstractNumberField owner, JtsTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void onValidityChanged(EdtTask task) {
        String text = field.getText();
        boolean valid = task.isValid();
        if (valid && text != null && !text.trim().isEmpty()) {
            try {
                owner.validate(text.trim(), field);
            } catch (ValidationException e) {
                valid = false;
            }
        }
        field.setBackground(valid ? ComponentUtils.VALID_BACKGROUND : ComponentUtils.ERROR_BACKGROUND);
    }
}
