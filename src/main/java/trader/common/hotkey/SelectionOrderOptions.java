package trader.common.hotkey;

import trader.order.OrderOptions;

/**
 * The options of an order started from a selection; the ticket takes the creator's selection.
 */
public interface SelectionOrderOptions extends OrderOptions
{
}
