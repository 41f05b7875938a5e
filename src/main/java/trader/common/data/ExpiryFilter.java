package trader.common.data;

import javax.swing.JComponent;

import jclient.OrderRow;

/**
 * Drop support of views that take the order rows dropped on them as a whole: the rows go to
 * onRowsTransferred; dropped contracts without rows are taken as the rows' contracts would be.
 */
public abstract class ExpiryFilter extends RowTransferHandler
{
	/** The rows dropped on the component. */
	protected abstract void onRowsTransferred( JComponent component, OrderRow[] rows );

	@Override
	protected void importRows( JComponent component, OrderRow[] rows )
	{
		if ( rows != null && rows.length > 0 )
		{
			onRowsTransferred( component, rows );
		}
	}
}
