/*
 * A basket field action that sets the handler's security id type from the field text. It fails
 * with a BasketException when the text matches no known type.
 */
package tordenex;

import jfix.SecIdSourceType;

import jutils.FieldValue;

import trader.common.tag.Tags;

final class SecIdTypeFieldSetter extends BasketAction {
    SecIdTypeFieldSetter(String s) {
        super(s);
    }

    @Override
	public void apply(FieldValue value, ActionContext actionCurrentSymbol, BasketHandler currentBasketHandler) throws BasketException {
        String fieldValue = value.getText();
		// Text that matches no type maps to the NULL default. The check below then rejects it, and
		// the exception carries "IdType", the raw text and a hint.
		currentBasketHandler.getAttributes().setSecIdType(SecIdSourceType.valueOf(fieldValue,SecIdSourceType.NULL));
        if (SecIdSourceType.isNull(currentBasketHandler.getAttributes().getSecIdType())) {
			throw new BasketException("IdType", fieldValue, Tags.INVALID_VALUE, Tags.SEC_ID_TYPE_HINT);
        }
    }
}
