/*
 * While the ratios are deferred, waits for a resize that leaves the table with a positive width,
 * then applies the column widths once, passing on the saved selection and visibility flags.
 */
package norveza;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.table.TableColumnModel;

class ColumnResizeListener extends ComponentAdapter
{
	final ClickTraderTable table;
	final TableColumnModel columnModel;
	final boolean wasSelected;
	final boolean wasVisible;
	final ColumnWidthRatios outer;

	ColumnResizeListener(final ColumnWidthRatios ratios, final ClickTraderTable table, final TableColumnModel columnModel,
					final boolean wasSelected, final boolean wasVisible)
	{
		outer = ratios;
		this.table = table;
		this.columnModel = columnModel;
		this.wasSelected = wasSelected;
		this.wasVisible = wasVisible;
	}

	@Override
	public void componentResized(final ComponentEvent e)
	{
		if (ColumnWidthRatios.getDeferred(outer))
		{
			// Widths can only be applied once the table has been laid out
			if (table.getWidth() > 0)
			{
				// Detaching before applying the widths keeps later resizes from applying them
				// again.
				table.removeComponentListener(this);
				ColumnWidthRatios.applyWidthsTo(outer, columnModel, table, wasSelected, this.wasVisible);
			}
		}
	}
}
