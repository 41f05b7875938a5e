package jclient.popup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Gives the parts of an item shown above a popup menu a background that fits the menu. The colours
 * they had are kept on each part, so ClearColorTraverseTask can put them back.
 */
class ColorTraverseTask implements ComponentVisitor {

	static final String SAVED_BACKGROUND = "popupOverlay.savedBackground";
	static final String SAVED_FOREGROUND = "popupOverlay.savedForeground";

	final PopupMenuOverlay owner;

	ColorTraverseTask(PopupMenuOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void visit(Component component) {
		if (!(component instanceof JComponent)) {
			return;
		}
		JComponent c = (JComponent) component;
		if (c.getClientProperty(SAVED_BACKGROUND) == null && c.getBackground() != null) {
			c.putClientProperty(SAVED_BACKGROUND, c.getBackground());
		}
		if (c.getClientProperty(SAVED_FOREGROUND) == null && c.getForeground() != null) {
			c.putClientProperty(SAVED_FOREGROUND, c.getForeground());
		}
		Color background = c.getBackground();
		if (background != null) {
			c.setBackground(PopupMenuOverlay.backgroundFor(PopupMenuOverlay.popupMenuOf(owner), background));
		}
	}
}
