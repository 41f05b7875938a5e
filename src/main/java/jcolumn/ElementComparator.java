/*
 * Orders table rows by their contracts. When both contracts have valid attributes, a
 * primary-flagged contract sorts after a non-primary one, and two non-primary contracts fall back
 * to SortSupport.compare on their sort keys. Every other case compares as equal: a null contract
 * on either side, invalid attributes on either side, or both contracts primary.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Contract2;
import jclient.TableRow;
import jcolumn.sort.SortSupport;

final class ElementComparator implements Comparator<TableRow> {
	@Override
	public int compare(TableRow paramPriorityPriceTableElement1, TableRow paramPriorityPriceTableElement2) {
		boolean RELEASE = Column.isRelease();
		Contract2 contract1 = paramPriorityPriceTableElement1.getContract();
		if (!RELEASE || contract1 == null)
		{
			if (contract1 == null)
			{
				return 0;
			}
			contract1 = paramPriorityPriceTableElement1.getContract();
		}
		boolean IS_IB = contract1.getAttributes().isValid();
		if (RELEASE && !IS_IB)
		{
			return 0;
		}
		if (IS_IB)
		{
			Contract2 contract2 = paramPriorityPriceTableElement2.getContract();
			if (contract2 == null)
			{
				return 0;
			}
			contract2 = paramPriorityPriceTableElement2.getContract();
			IS_IB = contract2.getAttributes().isValid();
			if (IS_IB)
			{
				IS_IB = paramPriorityPriceTableElement1.getContract().getFlags().isPrimary();
				if (IS_IB)
				{
					IS_IB = paramPriorityPriceTableElement2.getContract().getFlags().isPrimary();
					if (IS_IB)
					{
						return 0;
					}
					IS_IB = paramPriorityPriceTableElement1.getContract().getFlags().isPrimary();
				} else {
					IS_IB = paramPriorityPriceTableElement1.getContract().getFlags().isPrimary();
				} 
			
				// Reached only when the two are not both primary. A primary first row returns 1,
				// and a primary second row returns -1 just below, so primary contracts always sort
				// last.
				if (IS_IB) return 1;
				IS_IB = paramPriorityPriceTableElement2.getContract().getFlags().isPrimary();
			
				if (IS_IB) {
					return -1;
				}
			
				return SortSupport.compare(paramPriorityPriceTableElement1.getContract().getSortKey(),
						paramPriorityPriceTableElement2.getContract().getSortKey());
			}
		} 
		
		return 0;
	}
}
