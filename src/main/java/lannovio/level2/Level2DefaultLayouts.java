/*
 * Holds the primary and secondary depth layouts, each created lazily from its LayoutKeys entry on
 * first access. A layout that comes back with no columns is given the default depth column.
 */
package lannovio.level2;

import jcolumn.ColumnIdConstants;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

public class Level2DefaultLayouts {
	private Layout primaryLayout;
	private Layout secondaryLayout;

	public final Layout getPrimaryLayout() {
		String key = Level2Layout.getStateKey();
		Layout layout = primaryLayout;
		// Only while the state key is null is the layout created and checked; otherwise the stored
		// field, possibly null, is returned as is.
		if (key == null) {
			if (layout == null) {
				primaryLayout = LayoutKeys.PRIMARY_DEPTH.createLayout();
			}
			layout = primaryLayout;
		}
		if (key == null) {
			// This check runs on every call, so a layout whose columns were emptied gets
			// DEFAULT_DEPTH_COLUMN again on the next access.
			if (layout.getColumns().isEmpty())
				primaryLayout.getColumns().addColumn(ColumnIdConstants.DEFAULT_DEPTH_COLUMN);
			layout = primaryLayout;
		}
		return layout;
	}

	public final Layout getSecondaryLayout() {
		String key = Level2Layout.getStateKey();
		Layout layout = secondaryLayout;
		if (key == null) {
			if (layout == null) {
				secondaryLayout = LayoutKeys.SECONDARY_DEPTH.createLayout();
			}
			layout = secondaryLayout;
		}
		if (key == null) {
			// Same rule as the primary layout.
			if (layout.getColumns().isEmpty())
				secondaryLayout.getColumns().addColumn(ColumnIdConstants.DEFAULT_DEPTH_COLUMN);
			layout = secondaryLayout;
		}
		return layout;
	}
}
