package qmor.orders;

import java.awt.Container;

import javax.swing.JComponent;

import feature.xmlalgo.inline.XmlAlgoInline;

/** Puts the algo panel of an order details table into the table's parent, below the table. */
class ShowPopupTask implements Runnable {

    private final OrderTable2 table;
    private final Container parent;

    ShowPopupTask(OrderTable2 table, Container parent) {
        this.table = table;
        this.parent = parent;
    }

    @Override
    public void run() {
        XmlAlgoInline inline = OrderTable2.getXmlAlgoInline(table);
        // hidden or destroyed before the task ran
        if (inline == null) {
            return;
        }
        JComponent component = inline.getComponent();
        parent.add(component);
        OrderTable2.setPopupComponent(table, component);
        OrderTable2.refreshWindowOf(table);
    }
}
