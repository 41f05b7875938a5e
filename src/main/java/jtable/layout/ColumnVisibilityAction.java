/*
 * Clears the flag, through applyFlag(id, false), for each id in PRIMARY_IDS and then for each id
 * in SECONDARY_IDS on the given layout. A non-null marker stops each list after its first id.
 */
package jtable.layout;

import jcolumn.ColumnIdConstants;
import jcolumn.Layout;

	// Hides the columns listed in ColumnIdConstants.
	class ColumnVisibilityAction implements LayoutCallback {

		final LayoutTargetManager action;

		ColumnVisibilityAction( LayoutTargetManager action) { this.action = action; }

		@Override
		public void apply(final Layout aviLayout) {

			String marker = LayoutTableView.getMarker();

			for (final int column : ColumnIdConstants.PRIMARY_IDS) {

				// Integer.valueOf(column).intValue() yields the same int as column.
				aviLayout.applyFlag(Integer.valueOf(column).intValue(), false);

				if (marker != null) break;
			}

			for (final int column : ColumnIdConstants.SECONDARY_IDS) {

				aviLayout.applyFlag(Integer.valueOf(column).intValue(), false);

				if (marker != null) break;
			}
		}
	}
