package trader.order.proc;

/** How an order is copied. */
public enum CloningType {
	/** Not a copy; the order is changed in place. */
	NONE,
	/** A new order with the same fields and a new id. */
	DUPLICATE,
	/** A copy that keeps the id of the original. */
	DUPLICATE_KEEP_ID,
	/** A copy on the other side, e.g. to close a position. */
	SIDE_REVERSAL
}
