package trader.common.hotkey;

import pelbetec.CreateOrderAction;

import trader.order.OrderOptions;

/**
 * The options of an order started by an order action, e.g. a buy or sell button.
 */
public interface ActionOrderOptions extends OrderOptions
{
	/** The action that started the order. */
	CreateOrderAction getAction();
}
