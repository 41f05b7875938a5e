package feature.configure.order;

import syvivio.OrderType;

/**
 * A panel of order handling settings whose fields depend on the order type it shows.
 */
interface HandlerState extends RuleContext {

    OrderType getOrderType();
}
