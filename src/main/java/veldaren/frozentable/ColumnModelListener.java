package veldaren.frozentable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Shared by the panel's tables: a column added, removed or moved changes which sides have frozen
 * columns, so the scroll bars are recomputed and the panes re-synced. Margin and selection
 * changes leave the layout as it is.
 */
class ColumnModelListener implements TableColumnModelListener {
	final FrozenTablePanel panel;

	ColumnModelListener(FrozenTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
		relayout();
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
		relayout();
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		// Moves within one position change nothing.
		if (e.getFromIndex() != e.getToIndex()) {
			relayout();
		}
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		// Widths do not change which sides have frozen columns.
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		// Selection does not touch the layout.
	}

	private void relayout() {
		FrozenTablePanel.updateLayout(panel);
		FrozenTablePanel.syncScrolls(panel);
	}
}
