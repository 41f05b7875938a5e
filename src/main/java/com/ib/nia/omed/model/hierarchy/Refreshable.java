package com.ib.nia.omed.model.hierarchy;

/**
 * A node whose shown values are computed from the underlying's rates and dividends; it computes
 * them again on refresh.
 */
public interface Refreshable {

	/** Computes the node's values again. */
	void refresh();
}
