package qmor.orders;

import java.awt.Container;

/** Puts the algo panel of an order details table into the table's parent, as the titled panel installer does. */
class ShowPopupTask extends TitledPanelInstaller {

    ShowPopupTask(OrderTable2 table, Container parent) {
        super(table, parent);
    }
}
