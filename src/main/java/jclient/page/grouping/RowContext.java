/*
 * A ChangeableRow bound to one contract and one row group. getRowGroup and the overridden
 * getGroupKey return the same group, so callers using either one see the same key.
 */
package jclient.page.grouping;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.Contract2;

import jtable.row.RowGroup;

class RowContext extends ChangeableRow {
	final FinancialsPeriod owner;
	final Contract2 model;
	final RowGroup row;

	RowContext(FinancialsPeriod owner, BlotterComponent blotterComponent, Contract2 model, RowGroup row) {
		super(blotterComponent);
		this.owner = owner;
		this.model = model;
		this.row = row;
	}

	@Override
	public Contract2 getModel() {
		return model;
	}
	
	public RowGroup getRowGroup() {
		return row;
	}

	@Override
	public RowGroup getGroupKey() {
		return row;
	}
}
