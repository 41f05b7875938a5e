/*
 * A basket field action that sets the handler's security type from the field's string value and
 * rejects values that resolve to UNKNOWN.
 */
package tordenex;

import jfix.ColumnFilter;

import jutils.FieldValue;

final class SecTypeFieldSetter extends BasketAction {
    SecTypeFieldSetter(String s) {
        super(s);
    }

    @Override
	public void apply(FieldValue value, ActionContext actionCurrentSymbol, BasketHandler currentBasketHandler) throws BasketException {
		currentBasketHandler.setSecType(ValueFactory.fromString(value.getStringValue()));
		// The exception gives the field's name, not the rejected value.
		if (currentBasketHandler.getSecType() == ColumnFilter.UNKNOWN) {
			throw new BasketException("SecType", value.getName());
        }
    }
}
