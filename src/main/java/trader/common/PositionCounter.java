package trader.common;

import trader.order.OrderKind;

/**
 * Counts the position a window's orders work against, for the order kinds it is created with.
 */
public abstract class PositionCounter
{
	private final long id;
	private final OrderKind[] kinds;

	protected PositionCounter( long id, OrderKind... kinds )
	{
		this.id = id;
		this.kinds = kinds == null ? new OrderKind[0] : kinds.clone();
	}

	/** The current position size. */
	public abstract int getPositionCount();

	@Override
	public String toString()
	{
		return "PositionCounter " + id + " " + java.util.Arrays.toString( kinds );
	}
}
