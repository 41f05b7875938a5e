package jalrotor.base.segments;

import jalrotor.base.AccountPage;

/**
 * Scroll pane that shows a table as segments: the table scrolls in the viewport and the fixed
 * table of its leading columns stays beside it. The fixed table is told the view it is shown in,
 * so it can size the viewport when its layout changes.
 */
public class SegmentsView extends SegmentScrollPane {

	private static final long serialVersionUID = 1L;

	public SegmentsView(AccountPage table, AccountPage fixedTable) {
		super(table, fixedTable);
		if (fixedTable != null) {
			fixedTable.setSegmentsView(this);
		}
	}
}
