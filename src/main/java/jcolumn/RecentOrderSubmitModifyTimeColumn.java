/*
 * Read-only order column showing when an order was last submitted or modified. The time is
 * formatted by RcptTimeFormatter from the order's RecentSubmitModifyTime attribute, and sorting
 * compares rows on that same attribute.
 */
package jcolumn;

import feature.formatter.rcpttime.RcptTimeFormatter;

import norrivio.attribs.RecentSubmitModifyTime;

import java.util.Comparator;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.sort.AttributeComparator;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class RecentOrderSubmitModifyTimeColumn extends OrderColumn {
	/**
	 * One comparator shared by every instance and returned for any sort context.
	 */
	private static final Comparator<TableRow> comparator = new AttributeComparator(
			RecentSubmitModifyTime.KEY);

	@Override
	public Comparator<TableRow> comparatorFor(SortContext context) {
		return comparator;
	}

	@Override
	public boolean isEditable(CellContext cx, Object row) {
		return false;
	}

	public RecentOrderSubmitModifyTimeColumn() {
		super(3467, ColumnType.ORDER_TIME);
	}

	@Override
	public void initialize(ClientContext cx, Layout layout, int defPri) {
		super.initialize(cx, layout, defPri);
		setHeaderText(Tags.RECENT_SUBMIT_MODIFY_TIME_HEADER.text());
		setIdentifier(Tags.RECENT_SUBMIT_MODIFY_TIME_TIP.text());
	}

	@Override
	public Object extractValue(TableRow r) {
		boolean debugMode = Column.isDebugMode();
		Order o = r.getOrder();
		// Outside debug mode a missing order yields null before its attributes are read.
		if (!debugMode) {
			if (Order.isMissing(o))
				return null;
			o = r.getOrder();
		}
		return RcptTimeFormatter.format(o
				.getAttributes().getDate(RecentSubmitModifyTime.class));
	}

	/**
	 * The column is never editable, so changed values need no handling.
	 */
	public void onValueChanged(CellContext cx, Object oldValue, Object newValue) {
	}
}
