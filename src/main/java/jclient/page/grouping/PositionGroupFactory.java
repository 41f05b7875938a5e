/*
 * Groups rows by the TradeDate key built from each row and its contract, and builds one
 * ClearingComboBox page per group, tagged with that key. createPage ignores row and builds the
 * page from the contract and account only. Groups are expandable, have no header, and report the
 * shared empty option set.
 */
package jclient.page.grouping;

import feature.activitymonitor.ui.ClearingComboBox;

import jalrotor.def.AccountSpec;

import java.util.EnumSet;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jtable.row.RowGroup;
import jtable.row.RowHeader;
import jtable.row.TradeDate;

public class PositionGroupFactory implements RowGroupFactory {

	public PositionGroupFactory() {
		// Nothing
	}

	@Override
	public PositionEntry createPage(BlotterComponent blotterComponent,RowGroup key, OrderRow row, Contract2 model,
			AccountSpec account) {
		ClearingComboBox v = new ClearingComboBox(blotterComponent, model, account);
		v.setRowGroup(key);
		return v;
	}

	@Override
	public RowGroup createRowKey(OrderRow row, Contract2 model) {
		return TradeDate.fromRow(row, model);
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
