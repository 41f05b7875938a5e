/*
 * Orders three-slot tuples for sorting: by the string in slot 0, then by the payment type in slot
 * 1, then by the distribution type in slot 2 through StringUtils.compareDistribution.
 */
package com.ib.chart.charting.annotations;

import feature.mt.shared.history.Adjustment.DividendDistributionType;
import feature.mt.shared.history.Adjustment.DividendPaymentType;

import java.util.Comparator;

import jutils.StringUtils;
import jutils.pattern.Tuple;

final class DividendRecordComparator implements Comparator<Tuple<Object>> {
	@Override
	public int compare(Tuple<Object> o1, Tuple<Object> o2) {
		String s1 = (String) o1.get(0);
		String s2 = (String) o2.get(0);

		int cmp = s1.compareTo(s2);
		// The later slots are cast and read only on a tie, so tuples that differ in slot 0 never
		// touch them.
		if (cmp == 0) {
			DividendPaymentType d1 = (DividendPaymentType) o1.get(1);
			DividendPaymentType d2 = (DividendPaymentType) o2.get(1);
			cmp = d1.compareTo(d2);
			if (cmp == 0) {
				DividendDistributionType dd1 = (DividendDistributionType) o1.get(2);
				DividendDistributionType dd2 = (DividendDistributionType) o2.get(2);
				cmp = StringUtils.compareDistribution(dd1, dd2);
			}
		}
		return cmp;
	}
}
