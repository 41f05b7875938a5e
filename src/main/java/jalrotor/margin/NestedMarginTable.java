/*
 * Alternate margin table for nested layout that keeps its owning table in owner. While flags are
 * null, it creates a TableColumnAdapter delegate on the first call regardless of layout.
 */
package jalrotor.margin;

import jalrotor.base.TableColumnAdapter;
import jalrotor.base.TableViewDelegate;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

class NestedMarginTable extends AccountMarginTable {
	final AccountMarginTable owner;

	NestedMarginTable(AccountMarginTable owner, IContentProvider desc, ExpandableModel em) {
		super(desc, em);
		this.owner = owner;
	}

	@Override
	public TableViewDelegate getDelegate() {
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			if (delegate == null) {
				delegate = new TableColumnAdapter(this);
			}
		}
		return delegate;
	}
}
