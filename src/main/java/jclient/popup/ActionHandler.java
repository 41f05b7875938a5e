/*
 * Action listener that toggles the tooltip setting held by an OrderStatusTooltipMenuItem; when
 * Settings.getFlags() is non-null and the item has a column, each click inverts it.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

@SuppressWarnings("nls")
class ActionHandler implements ActionListener {

	final OrderStatusTooltipMenuItem owner;

	ActionHandler(final OrderStatusTooltipMenuItem orderStatusTooltipMenuItem) {
		this.owner = orderStatusTooltipMenuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean cflag = Settings.getFlags() != null;
		if(cflag) {
			if(OrderStatusTooltipMenuItem.columnOf(this.owner) == null) {
				StringUtils.reportError("unexpected context");
				return;
			}
		}
		final boolean selected = OrderStatusTooltipMenuItem.isTooltipOn(this.owner);
		// Only the path with flags present inverts the value; without flags the value read is
		// written back unchanged and the error is reported.
		OrderStatusTooltipMenuItem.setTooltipOn(this.owner, cflag ? !selected : selected);
		if(cflag) return;
		StringUtils.reportError("unexpected context");
	}
}
