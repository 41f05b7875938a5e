package trader.common.data;

import jtable.row.BaseRowTable;

import pelbetec.selection.Context;

/**
 * Drop support of a table of series rows, e.g. rates by contract; it names the selection context
 * its rows are dragged in.
 */
public abstract class SeriesEntry extends RowTransferHandler
{
	@Override
	public abstract Context getContext( BaseRowTable table );
}
