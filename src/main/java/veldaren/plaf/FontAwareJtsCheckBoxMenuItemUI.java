package veldaren.plaf;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

import feature.font.FontType;

/**
 * Check box menu item UI that keeps the item in the font of the font type of the window it is
 * shown in (the global font where none is set), and lays the rollover highlight over the item.
 */
public class FontAwareJtsCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {

	/** A UI for the item; the item's font follows its window's font type. */
	public static FontAwareJtsCheckBoxMenuItemUI forItem(JCheckBoxMenuItem item) {
		FontAwareJtsCheckBoxMenuItemUI ui = new FontAwareJtsCheckBoxMenuItemUI();
		ui.applyFont(item);
		return ui;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		applyFont(c);
	}

	private void applyFont(JComponent c) {
		Font font = FontType.getFontType(c, FontType.GLOBAL).font();
		if (font != null && !font.equals(c.getFont())) {
			c.setFont(font);
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		applyFont(c);
		super.paint(g, c);
		if (c instanceof JCheckBoxMenuItem) {
			JtsMenuItemUI.ROLLOVER_PAINTER.paint(g, (JCheckBoxMenuItem) c);
		}
	}
}
