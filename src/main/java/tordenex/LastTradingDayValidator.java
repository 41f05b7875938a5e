/*
 * Checks a field as the model's display name and throws a LastTradingDayOrContractMonth error when
 * it is invalid.
 */
package tordenex;

import jutils.FieldValue;

/**
 * Validator handles "LastTradingDay" fields.
 */
final class LastTradingDayValidator extends BasketAction {
	LastTradingDayValidator (String command) {
		super(command);
	}

	@Override
	public void validate (FieldValue field, ActionContext context, BasketHandler model) throws BasketException {
        int flag = ControlFlags.primaryFlag();
        boolean isValid = model.isEffective();
        if (flag != 0) {
            // An ineffective model with no time in force set skips the check.
            if (!isValid && !model.getTimeInForce().isSet()) {
                return;
            }
			model.setDisplayName(field.getValue());
			isValid = AccountDirectory.isValid(model.getDisplayName());
		}
		if (!isValid) {
			throw new BasketException("LastTradingDayOrContractMonth", field.getName());
		}
	}
}
