package jalrotor.base.segments;

import jalrotor.base.AccountPage;

/**
 * The scroll pane of a segments view whose fixed table takes its own kind of pane, e.g. a footer
 * table under the segments: the table scrolls while the fixed table follows only the vertical
 * scrolling.
 */
public class SegmentsScrollPane extends SegmentsView {

	private static final long serialVersionUID = 1L;

	public SegmentsScrollPane(AccountPage table, AccountPage fixedTable) {
		super(table, fixedTable);
	}
}
