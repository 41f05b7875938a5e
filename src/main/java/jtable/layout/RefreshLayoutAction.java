/*
 * Calls refresh on the layout passed to apply when its column set reports the layout's name as
 * managed, and always when the marker is non-null.
 */
package jtable.layout;

import jcolumn.Layout;

class RefreshLayoutAction implements LayoutCallback {

		final LayoutTargetManager action;

		RefreshLayoutAction(final LayoutTargetManager action) { this.action = action; }

		@Override
		public void apply(final Layout layout) {

			final String marker = LayoutTableView.getMarker();

			Layout layout2 = layout;

			if (marker != null || layout2.getColumns().isManaged( layout.getName())) {

					layout2.refresh();
		    }
		}
	}
