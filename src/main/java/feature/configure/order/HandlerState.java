package feature.configure.order;

import syvivio.OrderType;

/**
 * A panel of order handling settings whose fields depend on the order type it shows.
 */
interface HandlerState extends RuleContext {

    OrderType getOrderType();

    /** An item of the panel was selected or deselected. */
    void onItemChange();

    /** Hands an item change to the panel. */
    static void handleItemChange(HandlerState state) {
        state.onItemChange();
    }
}
