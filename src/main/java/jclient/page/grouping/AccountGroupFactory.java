/*
 * Groups order rows by instrument type and side. createRowKey builds an AssetAndSideRowGroup from
 * the contract's instrument type and the row's side. createPage builds the matching
 * AssetAndSideActivity page for such a key and tags the page with that key. Groups are expandable
 * and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.AssetAndSideActivity;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jfix.ColumnFilter;

import jtable.row.AssetAndSideRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

public class AccountGroupFactory implements RowGroupFactory {

	public AccountGroupFactory() {
		// Nothing
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		// Only the EMPTY_SIDE instance, matched by identity, widens the page filter to
		// ColumnFilter.ALL. The key must be an AssetAndSideRowGroup, as createRowKey produces,
		// because the next line casts it.
		ColumnFilter type = (key == AssetAndSideRowGroup.EMPTY_SIDE) ? ColumnFilter.ALL : model.getInstrumentType();
		PositionEntry v = new AssetAndSideActivity(blotterComponent, type, ((AssetAndSideRowGroup) key).getSide(), account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return AssetAndSideRowGroup.of(model.getInstrumentType(), row.getSide());
	}

	@Override
	public RowHeader createHeader(BlotterComponent blotterComponent, Contract2 model, AccountSpec account) {
		return RowHeader.NONE;
	}

	@Override
	public EnumSet<RowGroupOption> getOptions() {
		// Returns the option set declared on the RowGroupFactory interface, which starts empty and
		// is the same instance for every factory.
		return options;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

}
