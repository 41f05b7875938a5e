/*
 * Follows mouse presses and releases over a table view and keeps at most one SpanningColumn
 * request entry active at a time. A press records the pressed cell as the anchor and activates the
 * entry of the spanning column under the mouse, after deactivating any previously active one. A
 * release activates an entry only when it lands on the anchored cell. Leaving the view or moving
 * to another cell deactivates the active entry. The anchor is (0,0) until the first setAnchor or
 * reset, and becomes (-1,-1) after reset.
 */
package jcolumn.composite;

import java.awt.event.MouseEvent;

import jcolumn.Column;

import jtable.basic.CellContext;
import jtable.basic.TableView;

/** Tracks the cell under the mouse and forwards presses and releases to the request entry of a spanning column. */
class MouseSelectionHandler {

	/**
	 * Maps a mouse event to the column under it, which may be a SpanningColumn.
	 */
	private CompositeColumn columnLocator;
	/**
	 * Cell of the last press or release, compared on release to tell a click from a drag to
	 * another cell.
	 */
	private int anchorRow;
	private int anchorColumn;
	/**
	 * Column whose request entry was last activated; null when no entry is active.
	 */
	private SpanningColumn activeColumn;

	public
	MouseSelectionHandler(
		final CompositeColumn columnLocator ) {

		this.columnLocator = columnLocator;
	}

	protected void
	handlePress(
		final TableView tableView,
                final CellContext< ? > cellContext,
		final MouseEvent mouseEvent ) {

		if ( tableView == null) {
            return;
        }
		int row = tableView.rowAtPoint( mouseEvent.getPoint());
		int column = tableView.columnAtPoint( mouseEvent.getPoint());

		Column baseColumn = columnLocator.findColumn( mouseEvent);
		// Deactivation comes before activation so two entries are never active together. If the
		// same column is still active, nothing is deactivated and activate is called on it again.
		endActiveColumn( tableView, cellContext, mouseEvent, baseColumn);
		if ( baseColumn instanceof SpanningColumn) {
			SpanningColumn spanningColumn = (SpanningColumn) baseColumn;
			FixRequestEntry fixEntry = spanningColumn.getRequestEntry();
            if ( fixEntry != null) {
                fixEntry.activate( tableView, cellContext, mouseEvent, row, column);
            } else {
                // With no request entry the anchor still moves, but no column is recorded as
                // active.
                setAnchor( row, column, null);
                return;
			}
			setAnchor( row, column, spanningColumn);
			return;
		}
		setAnchor( row, column, null);
	}

	protected void
	handleRelease(
		final TableView tableView,
                final CellContext< ? > cellContext,
		final MouseEvent mouseEvent ) {

		if ( tableView == null) {
            return;
        }
		int row = tableView.rowAtPoint( mouseEvent.getPoint());
		int column = tableView.columnAtPoint( mouseEvent.getPoint());

		Column baseColumn = columnLocator.findColumn( mouseEvent);

        // A release outside the view passes null to deactivate any active entry, then resets the
        // anchor to (-1,-1).
        if ( !containsPoint( tableView, mouseEvent)) {
            endActiveColumn( tableView, cellContext, mouseEvent, null);
            reset();
            return;
        }

		// A release on a cell other than the anchor ends any activation and re-anchors there
		// without activating anything.
		boolean selected = isAnchor( row, column);
		if ( !selected) {
            endActiveColumn( tableView, cellContext, mouseEvent, null);
            setAnchor( row, column, null);
            return;
        }

		// Same cell and same column as already active: the entry stays active and is not activated
		// again. This also returns when both are null.
		if ( activeColumn == baseColumn) {
            return;
        }

		endActiveColumn( tableView, cellContext, mouseEvent, baseColumn);
		if ( baseColumn instanceof SpanningColumn) {
            SpanningColumn spanningColumn = (SpanningColumn) baseColumn;
			FixRequestEntry fixEntry = spanningColumn.getRequestEntry();
            if ( fixEntry != null) {
                fixEntry.activate( tableView, cellContext, mouseEvent, row, column);
            } else {
                setAnchor( row, column, null);
                return;
			}
			setAnchor( row, column, spanningColumn);
			return;
		}
		setAnchor( row, column, null);
	}

	protected void
	endActiveColumn(
		final TableView tableView,
                final CellContext< ? > cellContext,
		final MouseEvent mouseEvent,
		final Column baseColumn ) {

		// Only a differing column triggers deactivation, so passing null ends any active entry.
		// activeColumn is cleared even when the column has no request entry.
		if ( baseColumn != activeColumn) {
			if ( activeColumn == null) {
                return;
            }
			FixRequestEntry fixEntry = activeColumn.getRequestEntry();
            if ( fixEntry != null) {
                fixEntry.deactivate( tableView, cellContext, mouseEvent);
            }
			activeColumn = null;
		}
	}

	/**
	 * The only writer of the anchor and active-column fields.
	 */
	void setAnchor( final int row, final int column, final SpanningColumn spanningColumn) {

		anchorRow = row;
		anchorColumn = column;
		activeColumn = spanningColumn;
	}

	void reset() {

		setAnchor( -1, -1, null);
	}

	private boolean isAnchor( final int row, final int column) {

		return anchorRow == row
			&& anchorColumn == column;
	}

	private static boolean containsPoint(final TableView tableView, final MouseEvent e) {
        return tableView.contains( e.getPoint());
    }
}
