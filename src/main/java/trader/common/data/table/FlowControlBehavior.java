package trader.common.data.table;

import javax.swing.table.TableModel;

import jclient.Order;
import jclient.OrderRow;

/** A row of a table model that stands for an order, or holds the table's place while it has none. */
public class FlowControlBehavior extends OrderRow
{
	private final TableModel model;

	public FlowControlBehavior( TableModel model, Order order )
	{
		super( order );
		this.model = model;
	}

	/** The table model the row belongs to. */
	public TableModel getModel()
	{
		return model;
	}
}
