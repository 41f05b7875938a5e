/*
 * Groups rows by the contract's instrument type as an AssetRowGroup and builds a SeriesPoint page
 * filtered by that type, tagged with the key. Groups do not expand and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.SeriesPoint;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jfix.ColumnFilter;

import jtable.row.AssetRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

public class SecurityGroupFactory implements RowGroupFactory {
	public SecurityGroupFactory() {
		// Nothing
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		// Only the AssetRowGroup.EMPTY instance, matched by identity, widens the page to
		// ColumnFilter.ALL. Every other key uses the contract's instrument type, not anything read
		// from the key.
		ColumnFilter type = (key == AssetRowGroup.EMPTY) ? ColumnFilter.ALL : model.getInstrumentType();
		PositionEntry v = new SeriesPoint(blotterComponent, type, account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return AssetRowGroup.of(model.getInstrumentType());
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
