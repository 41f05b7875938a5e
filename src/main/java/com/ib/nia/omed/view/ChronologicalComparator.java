/*
 * Orders curve datasets by the expiry time of their nodes, earliest first, breaking ties by the
 * key of each node's parent option series.
 */
package com.ib.nia.omed.view;

import java.util.Comparator;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.hierarchy.OptionSeries;

/**
 * Chronological order comparator by expiry.
 */
class ChronologicalComparator implements Comparator<CurveDataset> {
	
	ChronologicalComparator(CurvePanel curvePanel) {
		this.owner = curvePanel;
	}

	/**
	 * use owner reference to call parent's methods and fields
	 */
	final CurvePanel owner;

	public int compare(CurveDataset o1, CurveDataset o2) {
		int result;
		long time1 = o1.getNode().getExpiry().cal().getTimeInMillis();
		long time2 = o2.getNode().getExpiry().cal()
				.getTimeInMillis();
		result = time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
		// Equal expiries fall back to the series keys, so two datasets on one date still get an
		// order.
		if (result == 0) {
			OptionSeries key1 = o1.getNode().getParent();
			OptionSeries key2 = o2.getNode().getParent();
			return key1.getKey().compareTo(key2.getKey());
		}
		return result < 0 ? -1 : 1;
	}
}
