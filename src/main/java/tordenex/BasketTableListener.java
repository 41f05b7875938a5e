/*
 * Calls the basket's onRowsDeleted for a table model event of type -1 (TableModelEvent.DELETE),
 * but only while the table state is not adjusting.
 */
package tordenex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class BasketTableListener implements TableModelListener {

	BasketTableListener(BasketContext owner) {
		this.owner = owner;
	}

	@Override
	public void tableChanged(TableModelEvent tablemodelevent)
	{
		boolean flag = ControlFlags.primary() != 0;
		int i = BasketContext.getTableState(owner).isAdjusting() ? 1 : 0;
		// With the primary flag set, i keeps the adjusting value of 0 or 1, so it never equals -1.
		if(!flag)
		{
			if(i != 0)
				return;
			i = tablemodelevent.getType();
		}
		if(i == -1)
			owner.onRowsDeleted();
	}

	final BasketContext owner;
}
