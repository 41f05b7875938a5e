/*
 * Groups rows by SimpleActivity.keyOf of the row, its contract and the row's side, and keeps that
 * side as the GenericRowGroup's value. createPage reads the side back out of the key and builds a
 * DetailActivity page for the row with it. Groups are expandable and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.DetailActivity;
import feature.activitymonitor.ui.SimpleActivity;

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

public class DetailGroupFactory implements RowGroupFactory {
	public DetailGroupFactory() {
		// Nothing
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		StringUtils[] guard = RowGroupOption.guard();
		Object value = ((GenericRowGroup) key).getValue();
		// With guard() null, a key value that is not a FixCharUtil, null included, gives a null
		// side. Keys from createRowKey hold row.getSide() here.
		FixCharUtil side = (guard == null) && !(value instanceof FixCharUtil) ? null
		                : (FixCharUtil) value;
		PositionEntry v = new DetailActivity(blotterComponent, row, model, account, side);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return GenericRowGroup.of(SimpleActivity.keyOf(row, model, row.getSide()), row.getSide());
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
