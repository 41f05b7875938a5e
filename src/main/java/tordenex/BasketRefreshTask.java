/*
 * Resets a basket's selection, status and modified flag, then re-selects rows by order id, fires a
 * data-changed event on the table model and applies the refresh tag. All of this runs while
 * holding the lock from StringUtils.getLock().
 */
package tordenex;

import jutils.StringUtils;
import trader.common.tag.Tags;

class BasketRefreshTask implements Runnable {

	BasketRefreshTask(BasketContext owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		boolean flag = ControlFlags.primary() != 0;
		synchronized(StringUtils.getLock())
		{
			BasketContext.clearSelection(owner);
			BasketContext.setStatus(owner, BasketStatus.DEFAULT);
			BasketContext.setModified(owner, false);
			int ai[] = new int[BasketContext.getTable(owner).getRowCount()];
			// collect the order id of every row
			int i = 0;
			while(true)
			{
				if(i >= BasketContext.getRowsTable(owner).getRowCount())
				{
					// After collection, i points at the last slot of the id array, so the second
					// loop walks the ids in reverse.
					i = ai.length - 1;
					break;
				}
				ai[i] = BasketContext.getOrderList(owner).getRow(i).getOrderId();
				i++;
				if(flag)
					break;
			}

			// look the ids up again, from the last one down
			while(i >= 0)
			{
				int k = BasketContext.getOrderIndex(owner).rowOf(ai[i]);
				if(flag)
					break;
				// A row index from rowOf that lies outside the view table's range, including a
				// negative one, is skipped instead of selected.
				if(k >= 0 && k < BasketContext.getViewTable(owner).getRowCount())
					BasketContext.selectRow(owner, k);
				i--;
			}
			owner.getTableModel().fireTableDataChanged();
			// Refreshing is cleared only after fireTableDataChanged has run.
			BasketContext.setRefreshing(owner, false);

			owner.applyTag(Tags.BASKET_REFRESH.value());
		}
	}

	final BasketContext owner;
}
