/*
 * With a null marker, removes the column by its id and, for a column that is not a DummyColumn,
 * also removes each adjacent column that LayoutTargetManager.isCompanion pairs with it. A non-null
 * marker makes apply do nothing.
 */
package jtable.layout;

import jcolumn.Column;
import jcolumn.DummyColumn;
import jcolumn.Layout;

	// Removes the column from the layout together with its companion neighbours.
	final class RemoveColumnAction implements LayoutCallback {

		final Column column;

		RemoveColumnAction(final Column column) { this.column = column; }

		@Override
		public void apply(final Layout aviLayout) {

			String marker = LayoutTableView.getMarker();

			if (marker == null) {

				if (!(this.column instanceof DummyColumn)) {

					// The position is looked up among the visible columns first and falls back to
					// all columns; if the column is in neither, -1 goes to getPreviousColumn and
					// getNextColumn unchanged.
					int index = aviLayout.getVisibleColumns().indexOf(this.column);

					if (index == -1) {

						index = aviLayout.getColumns().indexOf(this.column);
					}

					final Column previous = aviLayout.getPreviousColumn(index);
					final Column next = aviLayout.getNextColumn(index);

					// Both neighbours were fetched before any removal, so removing previous does
					// not shift which column counts as next.
					if (LayoutTargetManager.isCompanion(this.column, previous)) {

						aviLayout.removeColumn(previous.getColumnId());
					}

					if (LayoutTargetManager.isCompanion(this.column, next)) {

						aviLayout.removeColumn(next.getColumnId());
					}
				}

				aviLayout.removeColumn(this.column.getColumnId());
			}
		}
	}
