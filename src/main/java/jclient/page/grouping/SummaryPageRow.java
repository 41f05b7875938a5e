/*
 * A ChangeableRow used as a group summary. It reports itself as a summary, cannot be selected,
 * returns depth 16, and takes its row group when it is constructed.
 */
package jclient.page.grouping;

import jclient.BlotterComponent;
import jclient.ChangeableRow;

import jtable.row.RowGroup;

public class SummaryPageRow extends ChangeableRow {

	@Override
	public int getDepth() {
		return 16;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
	@Override
	public boolean isSummary() {
		return true;
	}

	private SummaryPageRow(BlotterComponent blotterComponent, RowGroup key) {
		super(blotterComponent);
		setRowGroup(key);
	}

	// Package-level entry point; the last argument is not used
	SummaryPageRow(BlotterComponent blotterComponent, RowGroup key, OwnerRefreshTask marker) {
		this(blotterComponent, key);
	}

}
