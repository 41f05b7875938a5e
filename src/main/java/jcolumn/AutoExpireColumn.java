/*
 * Lists an order's auto-cancel date as an attribute column and sorts rows by expiry time in
 * milliseconds. The same shared comparator is used for every sort context. In release mode a row
 * with no order, no attribute or no date reads as Long.MAX_VALUE.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.AutoCancelDate;

import java.util.Comparator;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import jutils.CalendarDate;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tags;

class AutoExpireColumn extends AttributeColumn {

	private static final Comparator<TableRow> expireComparator =
			new ExpireTimeComparator();

	AutoExpireColumn() {
		super(AutoCancelDate.INSTANCE, ColumnType.AUTO_EXPIRE);
	}

	@Override
	public void initialize(ClientContext ge, Layout layout, int i) {
		super.initialize(ge, layout, i);
		setHeaderText(Tags.AUTO_EXPIRE_HEADER.getText());
		setIdentifier(Tags.AUTO_EXPIRE_IDENTIFIER.getText());
	}

	@Override
	public Comparator<TableRow> comparatorFor(SortContext ctx) {
		return expireComparator;
	}

	/**
	 * Each release-mode guard returns Long.MAX_VALUE, so the date is read only once the order, the
	 * attribute and its date all exist.
	 */
	private static long readExpiryMillis(TableRow pe) {
		Order order = pe.getOrder();
		if (Column.isReleaseMode()) {
			if (order == null) {
				return Long.MAX_VALUE;
			}
		}
		Attribute a = order.getAttributes().find(AutoCancelDate.class);
		if (Column.isReleaseMode()) {
			if (a == null) {
				return Long.MAX_VALUE;
			}
		}
		CalendarDate d = ((AutoCancelDate)a).getDate();
		if (Column.isReleaseMode()) {
			if (d == null) {
				return Long.MAX_VALUE;
			}
		}
		return ((AutoCancelDate)a).getDate().getTimeInMillis();
	}
	
	/**
	 * Returns EXCLUDE for every row, in place of the FILTERED type that AttributeColumn gives.
	 */
	@Override
	public AdditionalParameterType getAdditionalParameterType(TableRow obj) {
		return AdditionalParameterType.EXCLUDE;
	}
	
	/**
	 * Exposes readExpiryMillis to other classes in the package.
	 */
	static long getExpiryMillis(TableRow pe) {
		return readExpiryMillis(pe);
	}
	
}
