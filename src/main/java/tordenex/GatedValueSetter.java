/*
 * A basket field action that stores the parsed field value as the handler's gated value, but only
 * when the handler needs one; otherwise the value is ignored without error.
 */
package tordenex;

import jutils.FieldValue;

final class GatedValueSetter extends BasketAction {
    GatedValueSetter(String s) {
        super(s);
    }

    @Override
	public void apply(FieldValue value, ActionContext actionCurrentSymbol, BasketHandler currentBasketHandler) throws BasketException {
		if (currentBasketHandler.needsValue()) {
            currentBasketHandler.setGatedValue(value.getParsedValue());
		}
	}
}
