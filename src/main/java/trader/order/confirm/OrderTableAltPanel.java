package trader.order.confirm;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Panel of the alternate confirmation layout listing the orders of an allocation in a scrolling
 * table, with account display names as cell tooltips.
 */
@SuppressWarnings("serial")
class OrderTableAltPanel extends JPanel {

    private final OrderTableAlt table;

    OrderTableAltPanel(TableModel tm, TableColumnModel cm) {
        super(new BorderLayout());
        table = new OrderTableAlt(this, tm, cm);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    OrderTableAlt getTable() {
        return table;
    }
}
