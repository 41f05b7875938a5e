/*
 * Extends LayoutTableView so column order can be flipped, and announces each full data change on
 * the global EventBus. In normal mode mapColumn mirrors an index only when both the reversed flag
 * and the layout's mirrored flag are set. Outside normal mode it reports just the flag.
 */
package lannovio;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;
import jutils.EventBus;

import trader.common.data.table.PortfolioDataModel;

public class ReversibleColumnModel extends LayoutTableView
{
	private boolean reversed;

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public ReversibleColumnModel(Layout layout, ColumnResizeStrategy columnResizeStrategy, boolean showDefaultHeader, boolean reversed)
	{
		super(layout, columnResizeStrategy, showDefaultHeader);
		this.reversed = reversed;
	}

	public ReversibleColumnModel(Layout layout, ColumnResizeStrategy columnResizeStrategy, PortfolioDataModel model, boolean showDefaultHeader,
			boolean reversed)
	{
		super(layout, columnResizeStrategy, model, showDefaultHeader);
		this.reversed = reversed;
	}

	@Override
	protected int mapColumn(int modelIndex)
	{
		final boolean normalMode = BookWindow.isNormalMode();
		if (!normalMode)
		{
			// outside normal mode only the reversed flag is reported
			return reversed ? 1 : 0;
		}
		if (reversed && getLayout().isMirrored())
		{
			// Example: with 5 columns, model index 0 maps to 4, index 1 to 3, and index 4 to 0.
			return getColumnCount() - 1 - modelIndex;
		}
		else
		{
			return modelIndex;
		}
	}

	@Override
	public void fireTableDataChanged()
	{
		// The super call runs first, so table listeners have seen the change before the bus
		// notification.
		super.fireTableDataChanged();
		EventBus.INSTANCE.notifyDataChanged();
	}
}
