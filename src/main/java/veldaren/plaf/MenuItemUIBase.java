package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Base of menu item looks that paint the item themselves. The background fill takes the given
 * colour while the item is armed (or an open menu), and the item's own background otherwise;
 * a null colour falls back to the look's selection colour.
 */
public class MenuItemUIBase extends BasicMenuItemUI {

	@Override
	protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
		ButtonModel model = item.getModel();
		boolean highlighted = model.isArmed() || (item instanceof JMenu && model.isSelected());
		Color fill = highlighted ? (bgColor != null ? bgColor : selectionBackground) : item.getBackground();
		if (fill == null || (!highlighted && !item.isOpaque())) {
			return;
		}
		Color old = g.getColor();
		g.setColor(fill);
		g.fillRect(0, 0, item.getWidth(), item.getHeight());
		g.setColor(old);
	}
}
