package jalrotor.margin;

import jalrotor.base.AccountPage;
import jalrotor.base.segments.AbstractSegmentTableStrategy;
import jalrotor.base.segments.SegmentsView;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Nested layout of the margin table: its leading columns are shown by a fixed margin table over
 * the same expandable model, beside the scrolling margin table, in one segments view.
 */
class MarginTableDelegate extends AbstractSegmentTableStrategy {

	/** The margin table whose rows the segments view shows. */
	private final AccountMarginTable margin;

	MarginTableDelegate(AccountPage table, AccountMarginTable margin) {
		super(table);
		this.margin = margin;
	}

	/** The fixed table of the leading columns, over the main table's expandable model. */
	@Override
	public AccountPage createRenderedTable() {
		// Runs from the super constructor: only the main table is known yet.
		return new FixedMarginTable(getTable().getExpandableModel());
	}

	/** The segments view of the margin table with its fixed table beside it. */
	@Override
	public Component getComponent() {
		margin.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return new SegmentsView(margin, getRenderedTable());
	}
}
