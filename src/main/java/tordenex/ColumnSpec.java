package tordenex;

import syvivio.OrderType;

/** Says which orders a basket file can hold, by their order type. */
public interface ColumnSpec {
	boolean accepts(OrderType type);
}
