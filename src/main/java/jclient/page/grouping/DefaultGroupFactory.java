/*
 * Puts each contract into a group keyed by FlatActivity.keyOf with a null side, where the
 * GenericRowGroup holds no value, and builds a FlatActivity page per contract. createPage leaves
 * the page's row group unset, while most other factories here tag the page with its key. Groups do
 * not expand and have no header.
 */
package jclient.page.grouping;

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

public class DefaultGroupFactory implements RowGroupFactory {
	public DefaultGroupFactory() {
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
			AccountSpec account) {
		PositionEntry v = new FlatActivity(blotterComponent, model, account);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return GenericRowGroup.of(FlatActivity.keyOf(model, (FixCharUtil)null),null);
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
