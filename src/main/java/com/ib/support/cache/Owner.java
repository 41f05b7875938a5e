package com.ib.support.cache;

/**
 * The cache that creates and holds the data points of a series, addressed by bar index.
 *
 * @param <TCached> type of the cached points
 */
public interface Owner<TCached extends DataPoint2>
{
	/** The point cached for the bar index, or null when there is none. */
	TCached getAt(int barIndex);

	/** Drops every cached point. */
	void clear();
}
