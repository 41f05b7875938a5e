package trader.order.entry;

import trader.common.composite.ComponentElement;

/**
 * The panel of one algo in the order dialog; its element is the tab the dialog layouts add for
 * it.
 */
public interface AlgoPanel {

    /** The element standing for the panel in the dialog layout. */
    ComponentElement getElement();
}
