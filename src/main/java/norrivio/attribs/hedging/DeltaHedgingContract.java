package norrivio.attribs.hedging;

import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;

/**
 * The contract a delta hedge is placed in follows the order it hedges; this keeps the table
 * showing it when the order changes.
 */
public final class DeltaHedgingContract
{
	private DeltaHedgingContract()
	{
	}

	/** Repaints the row of an order that carries a delta hedge, so its hedge shows the change. */
	public static void refresh(TableRow row, CellContext<?> context)
	{
		Order order = row == null ? null : row.getOrder();
		if (order == null || context == null || order.getAttributes().getHedgingType() != HedgingTypeEnum.DELTA)
		{
			return;
		}
		context.refreshRow(row);
	}
}
