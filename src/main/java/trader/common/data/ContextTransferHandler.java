package trader.common.data;

import jtable.row.BaseRowTable;

import pelbetec.selection.Context;

/**
 * Drop support of a table that names the selection context its rows are dragged in.
 */
public abstract class ContextTransferHandler extends RowTransferHandler
{
	@Override
	public abstract Context getContext( BaseRowTable table );
}
