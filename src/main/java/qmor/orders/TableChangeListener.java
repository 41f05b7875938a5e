/*
 * Refreshes the order table's window on every table model change, whatever rows, columns or event
 * type the TableModelEvent reports.
 */
package qmor.orders;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {

	TableChangeListener(OrderTable2 orderTable) {
		this.owner = orderTable;
	}

	@Override
    public void tableChanged(TableModelEvent tablemodelevent) {
		OrderTable2.refreshWindowOf(this.owner);
	}

	final OrderTable2 owner;
}
