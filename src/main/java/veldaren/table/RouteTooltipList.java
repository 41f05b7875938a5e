/*
 * Popup list whose tooltip comes from FavoriteRoutes for the selected entry's item, not the row
 * under the mouse, using the mouse x and the width left beside the icon.
 */
package veldaren.table;

import feature.destination.FavoriteRoutes;

import java.awt.event.MouseEvent;

import veldaren.PopupList;

class RouteTooltipList extends PopupList {
	
	final LocationList owner;

	RouteTooltipList(LocationList owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int gate = ValueEditorPopup.getMode();
		Object selVal = getSelectedValue();

		// Unless the mode value is 0, no tooltip is shown for a selection that is not an
		// ItemEntry, including no selection.
		if (gate != 0) {
			if (!(selVal instanceof ItemEntry)) {
				return null;
			}

			selVal = getSelectedValue();
		}

		ItemEntry entry = (ItemEntry) selVal;
		TreeNodeItem item = null;
		if (gate != 0) { 
			if (entry == null) {
				item = null;
			} else {
				entry = (ItemEntry) selVal;
				item = entry.getItem();
			}
		} else {
			item = entry.getItem();
		}

		int x = e.getX();
		int w = getAvailableTextWidth();
		return FavoriteRoutes.getToolTip(x, w, item, owner);
	}

	private int getAvailableTextWidth() {
		// Matches the ICON_WIDTH plus 2 that DestinationTreePopup adds to its tree width.
		return getWidth() - FavoriteRoutes.ICON_WIDTH - 2;
	}

}
