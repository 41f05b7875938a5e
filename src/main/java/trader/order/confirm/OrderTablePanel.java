package trader.order.confirm;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Confirmation panel listing the orders of an allocation in a scrolling table, with account
 * display names as cell tooltips.
 */
@SuppressWarnings("serial")
class OrderTablePanel extends JPanel {

    private final OrderTable table;

    OrderTablePanel(TableModel tm, TableColumnModel cm) {
        super(new BorderLayout());
        table = new OrderTable(this, tm, cm);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    OrderTable getTable() {
        return table;
    }
}
