package veldaren.table;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.OrderRow;

/**
 * A blotter row shown by one component of its own (a rotating panel, say) instead of cell
 * values. Refreshing the row (refreshData) redraws it.
 */
class holdingsExpiriesKey extends OrderRow {
	private final Component component;

	holdingsExpiriesKey(BlotterComponent owner, Component component) {
		super(owner);
		this.component = component;
	}

	/** The component that shows the row in every one of its cells. */
	static Component getComponent(holdingsExpiriesKey row) {
		return row.component;
	}
}
