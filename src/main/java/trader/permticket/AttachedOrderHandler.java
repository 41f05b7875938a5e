package trader.permticket;

import java.awt.Component;

import syvivio.AttachedOrderStrategy;

/**
 * A hotkey handler of an order entry that can attach child orders (profit taker, stop loss, ...)
 * to the order it edits.
 */
public interface AttachedOrderHandler {
	/** Attaches one child order per strategy to the order of the entry holding the component. */
	void createAttachedOrders(Component comp, AttachedOrderStrategy... strategies);
}
