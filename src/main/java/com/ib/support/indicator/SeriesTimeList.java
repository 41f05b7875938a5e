/*
 * Presents the bar times of a Series as a read-only List of Long, read through on each access, so
 * that SeriesUtils.searchIndex can run Collections.binarySearch over them.
 */
package com.ib.support.indicator;

import java.util.AbstractList;

public class SeriesTimeList extends AbstractList<Long> {

	private final Series series;

	public SeriesTimeList(final Series series)
	{

		this.series = series;
	}

	@Override
	public Long get(int index) {
		return this.series.getTime(index);
	}

	@Override
	public int size() {
		return this.series.size();
	}

}
