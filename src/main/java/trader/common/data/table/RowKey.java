package trader.common.data.table;

import jclient.Order;
import jclient.TableRow;

/**
 * Takes the rows that show the given order: the order itself, or an order with its id.
 */
public class RowKey implements ContractKey
{
	private final Order order;

	public RowKey( Order order )
	{
		this.order = order;
	}

	public Order getOrder()
	{
		return order;
	}

	@Override
	public boolean accept( TableRow row )
	{
		Order rowOrder = row == null ? null : row.getOrder();
		if ( rowOrder == null || order == null )
		{
			return false;
		}
		return rowOrder == order || ( order.getId() != 0 && rowOrder.getId() == order.getId() );
	}
}
