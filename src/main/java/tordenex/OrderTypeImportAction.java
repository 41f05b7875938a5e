/*
 * Parses the OrderType field value into the handler's algo type. It throws a BasketException with
 * the display value when that type is not supported, and the unsupported type stays set on the
 * handler.
 */
package tordenex;

import syvivio.OrderType;
import jutils.FieldValue;

final class OrderTypeImportAction extends BasketAction 
{

	OrderTypeImportAction(String s) {
		super(s);
	}

	@Override
	public void execute(FieldValue comp, ActionContext context, BasketHandler handler)
			throws BasketException {
		handler.setAlgoType(OrderType.fromString(comp.getValue()));

		if(!handler.getAlgoType().isSupported())
			throw new BasketException("OrderType", comp.getDisplayValue());
		else
			return;
	}
}
