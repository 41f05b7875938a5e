/*
 * On each resize, asks the owner to repaint rows 0 through rowCount-1 of its table. When markers
 * are non-null, it first returns if Overline.isActive reports the owner inactive.
 */
package jtable.overline;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OverlineResizeListener extends ComponentAdapter {

		final Overline owner;

		OverlineResizeListener(final Overline owner) {

			this.owner = owner;
		}

		@Override
        public void componentResized(final ComponentEvent e) {

			String[] chars = OverlineDataType.getMarkers();

			if (chars != null) {

				if (! (Overline.isActive( owner))) return;
			}
			// For an empty table the range passed is 0 to -1.
			this.owner.repaintRows( 0, this.owner.getView().getTable().getRowCount() - 1);
		}
	}
