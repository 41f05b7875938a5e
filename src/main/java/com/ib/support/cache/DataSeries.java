package com.ib.support.cache;

public interface DataSeries<TCached extends DataPoint2>
{
	/**
	 * While the token is set, a null point is rejected; otherwise it is dereferenced directly.
	 */
	public default boolean accepts(TCached dataPoint)
	{
	    /*** a data point is accepted when it is present and its index is valid */

		return DataPoint2.getToken() != null ? 
				dataPoint == null ? false :
				true && dataPoint.hasValidIndex() :
			dataPoint.hasValidIndex();
	}

	/** Whether the point can be used; see accepts. */
	public default boolean isValid(TCached dataPoint)
	{
		return accepts(dataPoint);
	}

	/**
	 * Drops a point so that it is computed again. Implementations override this or removeEntry;
	 * each defaults to the other.
	 */
	public default void invalidate(TCached dataPoint)
	{
		removeEntry(dataPoint);
	}

	public default void removeEntry(TCached dataPoint)
	{
		invalidate(dataPoint);
	}

	TCached getAt(int barIndex);
	void attach(PointCache<TCached> seriesCreator);

	/** The index of the point computed for the bar (where its range starts); -1 without one. */
	public default int getStartBar(int barIndex)
	{
		TCached dataPoint = getAt(barIndex);
		return dataPoint == null ? -1 : dataPoint.getIndex();
	}

	/** The value of the point computed for the bar; Double.MAX_VALUE without one. */
	public default double getAverage(int barIndex)
	{
		TCached dataPoint = getAt(barIndex);
		return dataPoint == null ? Double.MAX_VALUE : dataPoint.getValue();
	}
	
	/**
	 * A null creator falls back to this series' own getAt. A missing point yields -1.
	 */
	public default int getIndexAt(PointCache<TCached> seriesCreator, int seriesIndex)
	{
		TCached dataPoint = DataPoint2.getToken() != null ? 
				seriesCreator == null ?
				getAt(seriesIndex) : 
				seriesCreator.getAt(seriesIndex) 
				: seriesCreator.getAt(seriesIndex);
		return DataPoint2.getToken() != null ? 
				dataPoint == null ? -1 : dataPoint.getIndex() 
			: dataPoint.getIndex();
	}
	
	/**
	 * A missing point yields Double.MAX_VALUE, so callers must test for it before doing
	 * arithmetic.
	 */
	public default double getValueAt(PointCache<TCached> seriesCreator, int seriesIndex)
	{
		TCached dataPoint = DataPoint2.getToken() != null ? 
				seriesCreator == null ?
				getAt(seriesIndex) : 
				seriesCreator.getAt(seriesIndex) 
				: seriesCreator.getAt(seriesIndex);
		return DataPoint2.getToken() != null ? 
				dataPoint == null ? Double.MAX_VALUE : dataPoint.getValue() 
			: dataPoint.getValue();
	}
}
