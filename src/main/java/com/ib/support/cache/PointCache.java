package com.ib.support.cache;

/**
 * The cache that creates and holds the data points of a series, addressed by bar index.
 *
 * @param <TCached> type of the cached points
 */
public interface PointCache<TCached extends DataPoint2>
{
	/** The point for the bar index, created by the series when not cached yet; null when it has none. */
	TCached getAt(int barIndex);

	/** The point cached for the bar index without creating one, or null when none is cached. */
	TCached get(int barIndex);

	/** Drops the point cached for the bar index, so getAt creates it again. */
	void remove(int barIndex);

	/** Drops every cached point. */
	void clear();
}
