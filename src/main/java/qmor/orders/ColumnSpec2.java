package qmor.orders;

import java.awt.Container;

import javax.swing.JComponent;

import feature.hedging.inline.HedgingInline;

/** Puts the hedging panel of an order details table into the table's parent, below the table. */
class ColumnSpec2 implements Runnable {

    private final OrderTable2 table;
    private final Container parent;

    ColumnSpec2(OrderTable2 table, Container parent) {
        this.table = table;
        this.parent = parent;
    }

    @Override
    public void run() {
        HedgingInline inline = OrderTable2.getHedgingInline(table);
        // hidden or destroyed before the task ran
        if (inline == null) {
            return;
        }
        JComponent component = inline.getComponent();
        parent.add(component);
        OrderTable2.setHedgingComponent(table, component);
        OrderTable2.refreshWindowOf(table);
    }
}
