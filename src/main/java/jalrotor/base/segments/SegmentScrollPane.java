package jalrotor.base.segments;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

import jalrotor.base.AccountPage;

/**
 * Scroll pane of a segment table: the table scrolls in the viewport while the fixed table, its
 * leading columns, stays in the row header and follows only the vertical scrolling. Both tables
 * share the selection, since they show the same rows.
 */
public class SegmentScrollPane extends JScrollPane {

	private final AccountPage table;
	private final AccountPage fixedTable;

	public SegmentScrollPane(AccountPage table, AccountPage fixedTable) {
		super(table);
		this.table = table;
		this.fixedTable = fixedTable;
		if (fixedTable != null) {
			fixedTable.setSelectionModel(table.getSelectionModel());
			fixedTable.setPreferredScrollableViewportSize(fixedTable.getPreferredSize());
			JViewport rowHeader = new JViewport();
			rowHeader.setView(fixedTable);
			rowHeader.setPreferredSize(fixedTable.getPreferredSize());
			setRowHeader(rowHeader);
			setCorner(UPPER_LEFT_CORNER, fixedTable.getTableHeader());
			fixedTable.setScrollPane(this);
		}
		table.setScrollPane(this);
	}

	/** The scrolling table. */
	public AccountPage getTable() {
		return table;
	}

	/** The table of the fixed leading columns; null when there is none. */
	public AccountPage getFixedTable() {
		return fixedTable;
	}

	/** Sizes the row header again to the fixed table, e.g. after its columns changed. */
	public void refreshFixedSize() {
		if (fixedTable != null && getRowHeader() != null) {
			getRowHeader().setPreferredSize(fixedTable.getPreferredSize());
			revalidate();
		}
	}
}
