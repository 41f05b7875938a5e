package jclient.popup;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/** Look of a toolbar button shown above a popup menu: filled with the button's background colour. */
class ToolbarButtonUi extends BasicPanelUI {

	@Override
	public void update(Graphics g, JComponent c) {
		if (c.getBackground() != null) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}
}
