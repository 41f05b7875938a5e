package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.algotrader.validation.FormValidator;

/**
 * Runs a validation pass of the form each time an action of a watched control fires.
 */
class ValidatorActionListener implements ActionListener {

    private final FormValidator validator;

    ValidatorActionListener(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        validator.validate();
    }
}
