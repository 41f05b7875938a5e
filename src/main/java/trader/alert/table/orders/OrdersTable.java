package trader.alert.table.orders;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of the orders an alert places when it fires. Its rows show orders as they will be
 * sent, so renderers never treat them as rows being entered.
 */
public class OrdersTable extends JTable {

    private static final long serialVersionUID = 1L;

    public OrdersTable(TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
    }
}
