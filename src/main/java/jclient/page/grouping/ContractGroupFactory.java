/*
 * Groups rows by the expiry that ExpiryActivity.expiryOf derives from each contract. createRowKey
 * wraps that expiry in an ExpiryRightRowGroup, and createPage builds a ColumnCategory page for the
 * same expiry, tagged with the key. Groups do not expand and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.ColumnCategory;
import feature.activitymonitor.ui.ExpiryActivity;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jtable.row.ExpiryRightRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

public class ContractGroupFactory implements RowGroupFactory {
	public ContractGroupFactory() {
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		// The expiry is computed again from model rather than read from key, so page and key agree
		// only when model is the contract the key was made from.
		PositionEntry v = new ColumnCategory(blotterComponent, ExpiryActivity.expiryOf(model), account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return ExpiryRightRowGroup.of(ExpiryActivity.expiryOf(model));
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
