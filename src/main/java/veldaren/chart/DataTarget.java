package veldaren.chart;

import ralrolia.data.DataUpdate;

/**
 * A chart that takes its data in whole updates.
 */
public interface DataTarget {

	/** Replaces the chart's data with the update. */
	void setData(DataUpdate data);
}
