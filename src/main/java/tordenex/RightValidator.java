/*
 * Sets the model's price class from the field's first character and rejects class 50.
 */
package tordenex;

import jfix.FieldCodes;

import jutils.FieldValue;

/**
 * Validator handles "Right" fields.
 */
final class RightValidator extends BasketAction {
    RightValidator (String command) {
        super(command);
    }

    @Override
    public void validate (FieldValue field, ActionContext context, BasketHandler model) throws BasketException {
        int flag = ControlFlags.primaryFlag();
        boolean isApplicable = model.isEffective();
        // Runs only with the primary flag set, for an effective model or one whose resolved time
        // in force is enabled; the text must be non-empty, since charAt(0) throws otherwise.
        if (flag != 0 && (isApplicable || model.getTimeInForceResolved().isEnabled())) {
            model.setPriceClass(FieldCodes.fromCode(field.getText().charAt(0)));
            if (model.getPriceClass() == 50) {
                throw new BasketException("Right", field.getName());
            }
        }
    }
}
