/*
 * Groups rows by FlatActivity.keyOf of the contract and the row's side, and stores that side as
 * the key's value. createPage builds a DestinationCellRenderer page and passes it the side read
 * back from the key. Groups are expandable and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.DestinationCellRenderer;
import feature.activitymonitor.ui.FlatActivity;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jfix.FixCharUtil;

import jtable.row.GenericRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

import jutils.StringUtils;

public class FlatGroupFactory  implements RowGroupFactory  {
	
	public FlatGroupFactory() {
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
			AccountSpec account) {
		Object value = ((GenericRowGroup)key).getValue();
		StringUtils[] guard = RowGroupOption.guard();
		// When guard() is null and the value is not a FixCharUtil, such as a null side, the page
		// gets a null side. In every other case the value is cast, so a non-null value of another
		// type throws ClassCastException.
		FixCharUtil side = (guard != null) || (value instanceof FixCharUtil) ? (FixCharUtil) value : null;
		PositionEntry v = new DestinationCellRenderer(blotterComponent, model, account, side);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return GenericRowGroup.of(FlatActivity.keyOf(model, row.getSide()),row.getSide());
	}

	@Override
	public RowHeader createHeader(BlotterComponent blotterComponent, Contract2 model, AccountSpec account) {
		return RowHeader.NONE;
	}

	@Override
	public EnumSet<RowGroupOption> getOptions() {
		return options;
	}
	
	@Override
	public boolean isExpandable() {
		return true;
	}
}
