/*
 * Sorts blotter order rows by settlement type: rows with invalid orders go last, orders without a
 * settlement attribute are placed by the ascending flag, and set types compare by number.
 */
package jcolumn;

import norrivio.attribs.blotter.SettlementTypeAttribute;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.sort.SortDirection;

class SettlingOrderComparator implements Comparator<OrderRow> {
	
	private boolean ascending;
	
	SettlingOrderComparator(boolean ascending){
		this.ascending = ascending;
	}
	
	public Comparator<OrderRow> setAscending(boolean ascending){
		this.ascending = ascending;
		return this;
	}

	/** Turns the comparator to the direction and gives it for table rows; rows that are no order rows sort last. */
	public Comparator<TableRow> forDirection(SortDirection direction){
		// A null direction counts as ascending. The flag lives on this shared comparator, so
		// lambdas returned by earlier calls follow the latest direction.
		setAscending(direction == null || direction.isAscending());
		return (r0, r1) -> {
			boolean o0 = r0 instanceof OrderRow;
			boolean o1 = r1 instanceof OrderRow;
			if (!o0 || !o1) {
				return o0 == o1 ? 0 : o0 ? -1 : 1;
			}
			return compare((OrderRow) r0, (OrderRow) r1);
		};
	}

	@Override
	public int compare(OrderRow row0, OrderRow row1) {
		
		Order o0= row0.getOrder();
		
		Order o1= row1.getOrder();
		
		boolean e0=      Order.isInvalid(o0);
		
		if(e0)
			return Order.isInvalid(o1) ? 0 : 1;
		
		boolean e1=Order.isInvalid(o1);
		
		if(e1)
			return -1;
		
		e0=SettlementTypeAttribute.INSTANCE.isSet(o0);
		
		e1=SettlementTypeAttribute.INSTANCE.isSet(o1);
		
		// An invalid order always sorts after a valid one, in either direction. When ascending, an
		// order with no attribute sorts before one with it, and two unset orders tie. The type
		// difference does not use the direction; type 0 counts as 3, so types 0 and 2 compare as
		// 3-2=1.
		int dir= this.ascending ? -1 : 1;
		
		if(!e0)
			return e1 ? dir : 0;
		
		if(!e1)
			return -dir;
		
		int settle0= o0.getContractDetails().getSettlementType();
		
		int s0= settle0==0? 3:settle0;
		
		int settle1= o1.getContractDetails().getSettlementType();
		
		int s1= settle1==0? 3:settle1;
		
		return s0-s1;
		
	}
	
}
