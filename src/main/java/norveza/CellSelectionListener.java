/*
 * Repaints the cell at the table's current row and column whenever the list selection changes,
 * skipping the repaint while either index is negative.
 */
package norveza;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CellSelectionListener
				implements ListSelectionListener
{
	final ClickTraderTable table;

	CellSelectionListener(final ClickTraderTable table)
	{
		this.table = table;
	}

	@Override
	public void valueChanged(final ListSelectionEvent event)
	{
		final int row = table.getCurrentRowIndex();
		final int col = table.getCurrentColumnIndex();
		if (row < 0)
		{
			return;
		}
		if (col < 0)
		{
			return;
		}
		table.model().fireTableCellUpdated(row, col);
	}
}
