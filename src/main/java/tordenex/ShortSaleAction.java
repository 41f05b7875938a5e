package tordenex;

import jclient.ShortSaleSlot;
import jutils.FieldValue;

/**
 * Sets the short sale option for the target.
 */
final class ShortSaleAction extends BasketAction {
	/**
	 * Constructs the action for the given tag.
	 */
	ShortSaleAction(String tag) {
		super(tag);
	}

	/**
	 * Executes a basket action against a particular target in the context of a handler and strategy.
	 */
	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int phase = ControlFlags.getPhase();
		
		int shortSaleCode = field.getIntValue();
		
		// The code is read before this check, but only phase 0 applies it.
		if (phase != 0) {
			return;
		}
		
		// A code outside ShortSaleSlot.codes is an error, not skipped; the code goes into the
		// error as text.
		if (ShortSaleSlot.codes.contains(shortSaleCode)) {
			handler.setShortSale(shortSaleCode);
		} else {
			throw new BasketException("ShortSale", ""+shortSaleCode);
		}
	}
}
