/*
 * Reads the field as the model's limit price and throws a LmtPrice error when the price is not
 * positive or PriceCalculator rejects it; with the primary flag clear, only the model's
 * effectiveness decides.
 */
package tordenex;

import jutils.FieldValue;

import trader.common.PriceCalculator;

/**
 * Validator handles "SecType" fields.
 */
final class SecTypeValidator extends BasketAction {
    SecTypeValidator (String command) {
        super(command);
    }

    @Override
    public void validate (FieldValue field, ActionContext context, BasketHandler model) throws BasketException {
        int flag = ControlFlags.primaryFlag();
        boolean isValid = model.isEffective();
        if (flag != 0) {
            // An ineffective model is skipped unless its resolved time in force is enabled.
            if (!isValid && !model.getTimeInForceResolved().isEnabled()) {
                return;
            }
            model.setLimitPrice(field.getDouble());
            double price = model.getLimitPrice();
            // the price must not be zero or negative
            isValid = !(price <= 0.0) && PriceCalculator.isValidPrice(model.getLimitPrice());
        }
        if (!isValid) {
            throw new BasketException("LmtPrice", field.getName());
        }
    }
}
