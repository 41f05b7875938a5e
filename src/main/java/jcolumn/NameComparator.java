/*
 * Orders rows by contract expiry when Column.isVerified() holds. Two contracts that both have an
 * expiry compare by parsed CalendarDate, and a row that is undated or has an empty expiry sorts
 * after one that has a date. Otherwise the comparator only separates undated from dated contracts
 * using Boolean.compare, which puts dated contracts first.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Contract2;
import jclient.TableRow;
import jutils.CalendarDate;
import jutils.StringUtils;

final class NameComparator<R extends TableRow> implements Comparator<R> {
	@Override
	public int compare(R paramPriorityPriceTableElement1, R paramPriorityPriceTableElement2) {
		boolean VERIFIED = Column.isVerified();
		boolean IS_IB = Contract2.isUndated(paramPriorityPriceTableElement1.getContract());
		if (VERIFIED)
		{
			if (!IS_IB)
			{
				String id1 = paramPriorityPriceTableElement1.getContract().getExpiry();
				if (StringUtils.isEmpty( id1) ) {
					// Two rows that both lack a usable expiry compare equal; for example, an empty
					// expiry against an undated contract gives 0.
					return isLate(paramPriorityPriceTableElement2) ? 0 : 1;
				} 
				IS_IB = Contract2.isUndated(paramPriorityPriceTableElement2.getContract());
				if (!IS_IB)
				{
					String id2 = paramPriorityPriceTableElement2.getContract().getExpiry();
					if (!StringUtils.isEmpty( id2) ) {
						return CalendarDate.parse(paramPriorityPriceTableElement1.getContract().getExpiry())
								.compareTo( CalendarDate.parse(paramPriorityPriceTableElement2.getContract().getExpiry()));
					}
				}
				return -1;
			} 
			return isLate(paramPriorityPriceTableElement2) ? 0 : 1;
		} 
		return Boolean.compare(IS_IB, Contract2.isUndated(paramPriorityPriceTableElement2.getContract()));
	}

	private static boolean isLate(TableRow row) {
		// Because of short-circuit evaluation, getExpiry is read only for dated contracts.
		return Contract2.isUndated(row.getContract()) || StringUtils.isEmpty(row.getContract().getExpiry());
	}
}
