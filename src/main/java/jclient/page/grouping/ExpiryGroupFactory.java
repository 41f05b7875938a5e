/*
 * Groups rows by the expiry that ExpiryActivity.expiryOf derives from the contract. createRowKey
 * wraps it in an ExpiryRowGroup, and createPage builds an ExpiryActivity page for the same expiry,
 * tagged with the key. Groups do not expand and have no header.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.ExpiryActivity;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jtable.row.ExpiryRowGroup;
import jtable.row.RowGroup;
import jtable.row.RowHeader;

public class ExpiryGroupFactory implements RowGroupFactory {
	public ExpiryGroupFactory() {
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent, RowGroup key, OrderRow row, Contract2 model,
	        AccountSpec account) {
		// The expiry comes from model, not from key, so model must be the contract the key was
		// derived from.
		PositionEntry v = new ExpiryActivity(blotterComponent, ExpiryActivity.expiryOf(model), account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return ExpiryRowGroup.of(ExpiryActivity.expiryOf(model));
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
