package trader.order.entry;

import trader.common.composite.CompositeStructure;

/**
 * An algo panel that brings the whole layout of the order dialog with it, instead of being one
 * tab of the standard layout.
 */
public interface AlgoLayoutPanel extends AlgoPanel {

    /** The dialog layout the panel is shown in. */
    CompositeStructure getLayout();
}
