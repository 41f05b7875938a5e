package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI of the application. After the item is drawn, its painter lays the rollover
 * highlight over it; subclasses that draw the item themselves call the painter at the end.
 */
public class JtsMenuItemUI extends BasicMenuItemUI {

	/** Draws over a menu item after the item itself is drawn. */
	public interface MenuItemPainter {
		void paint(Graphics g, AbstractButton item);
	}

	/** Lays a translucent selection colour over an armed item. */
	public static final MenuItemPainter ROLLOVER_PAINTER = (g, item) -> {
		if (!item.isEnabled() || !item.getModel().isArmed()) {
			return;
		}
		Color sel = UIManager.getColor("MenuItem.selectionBackground");
		if (sel == null) {
			return;
		}
		Color old = g.getColor();
		g.setColor(new Color(sel.getRed(), sel.getGreen(), sel.getBlue(), 64));
		g.fillRect(0, 0, item.getWidth(), item.getHeight());
		g.setColor(old);
	};

	private MenuItemPainter painter = ROLLOVER_PAINTER;

	public MenuItemPainter getPainter() {
		return painter;
	}

	public void setPainter(MenuItemPainter painter) {
		this.painter = painter != null ? painter : ROLLOVER_PAINTER;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (c instanceof AbstractButton) {
			painter.paint(g, (AbstractButton) c);
		}
	}
}
