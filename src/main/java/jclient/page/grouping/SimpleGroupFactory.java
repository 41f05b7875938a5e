/*
 * Groups rows by SimpleActivity.keyOf of the row and contract, passing null for the side, so the
 * GenericRowGroup carries no value. createPage builds a SimpleActivity page for the row, tagged
 * with the key. Groups do not expand, have no header, and return the option set shared by all
 * factories.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.SimpleActivity;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jtable.row.GenericRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

public class SimpleGroupFactory implements RowGroupFactory {
	public SimpleGroupFactory() {
		// Nothing
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		PositionEntry v = new SimpleActivity(blotterComponent, row, model, account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return GenericRowGroup.of(SimpleActivity.keyOf(row, model, null),null);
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
		return false;
	}

}
