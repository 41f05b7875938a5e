package syvivio;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ordered list of order types, in the order they are offered to the user.
 */
public class OrderTypeSet extends ArrayList<OrderType> {
	private static final long serialVersionUID = 1L;

	public OrderTypeSet(int initialCapacity) {
		super(initialCapacity);
	}

	public OrderTypeSet(Collection<OrderType> types) {
		super(types);
	}

	/** The types of this set the predicate accepts, in the same order. */
	public OrderTypeSet filter(OrderTypePredicate predicate) {
		OrderTypeSet result = new OrderTypeSet(size());
		for (OrderType type : this) {
			if (predicate.accepts(type)) result.add(type);
		}
		return result;
	}
}
