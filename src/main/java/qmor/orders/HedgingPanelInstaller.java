package qmor.orders;

import java.awt.Container;

/** Puts the hedging panel of an order details table into the table's parent, as the other-panel installer does. */
class HedgingPanelInstaller extends OtherPanelInstaller {

    HedgingPanelInstaller(OrderTable2 table, Container parent) {
        super(table, parent);
    }
}
