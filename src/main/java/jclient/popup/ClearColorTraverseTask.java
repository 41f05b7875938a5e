/*
 * Copies the colours kept under ColorTraverseTask's client property keys back onto each visited
 * Swing component, then removes those keys; other components are skipped.
 */
package jclient.popup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import twslaunch.trader.common.traverse.ComponentVisitor;

/** Puts back the colours ColorTraverseTask kept on the parts of an item shown above a popup menu. */
class ClearColorTraverseTask implements ComponentVisitor {

	final PopupMenuOverlay owner;

	ClearColorTraverseTask(PopupMenuOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void visit(Component component) {
		if (!(component instanceof JComponent)) {
			return;
		}
		JComponent c = (JComponent) component;
		Object background = c.getClientProperty(ColorTraverseTask.SAVED_BACKGROUND);
		if (background instanceof Color) {
			c.setBackground((Color) background);
			// Removing the key matters because ColorTraverseTask saves a colour only while none is
			// kept, so a leftover one would be restored on a later pass.
			c.putClientProperty(ColorTraverseTask.SAVED_BACKGROUND, null);
		}
		Object foreground = c.getClientProperty(ColorTraverseTask.SAVED_FOREGROUND);
		if (foreground instanceof Color) {
			c.setForeground((Color) foreground);
			c.putClientProperty(ColorTraverseTask.SAVED_FOREGROUND, null);
		}
	}
}
