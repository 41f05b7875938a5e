/*
 * Hides the owning dividend tooltip dialog when the mouse leaves a component, unless containsMouse
 * reports the pointer still inside the dialog, so moving onto the dialog keeps it open.
 */
package com.ib.chart.charting.tooltip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseExitListener extends MouseAdapter {
	
	final DividendTooltipDialog owner;

	MouseExitListener(DividendTooltipDialog _owner) {
		super();
		owner = _owner;
	}
	
	@Override
	public void mouseExited(MouseEvent arg0) {
		boolean inside = DividendTooltipDialog.containsMouse(owner, arg0);
		boolean mouseInside = inside;
		if (!mouseInside) {
			owner.hideTooltip();
		}
	}
}
