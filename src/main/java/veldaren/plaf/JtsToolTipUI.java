/*
 * Styles tooltips with the theme's tooltip colours and a line border in the theme's border colour,
 * padded 2 pixels top and bottom and 4 at the sides. It works either as the installed tooltip UI
 * or, through applyTo, on a tooltip whose UI is another one; both paths run the same style step.
 */
package veldaren.plaf;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tooltip look of the application: the theme's tooltip colours with a thin line border.
 */
public class JtsToolTipUI extends BasicToolTipUI {

	private static final String STYLED_KEY = "JtsToolTipUI.styled";

	public static ComponentUI createUI(JComponent c) {
		return new JtsToolTipUI();
	}

	/** Gives the tooltip the application's colours and border, once. */
	public static void applyTo(JToolTip tip) {
		// The client property that style sets is the only mark checked, so a tooltip already
		// styled by either path is left alone here.
		if (tip != null && tip.getClientProperty(STYLED_KEY) == null) {
			style(tip);
		}
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		style(c);
	}

	private static void style(JComponent c) {
		Color bg = UIManager.getColor("ToolTip.background");
		Color fg = UIManager.getColor("ToolTip.foreground");
		if (bg != null) {
			c.setBackground(bg);
		}
		if (fg != null) {
			c.setForeground(fg);
		}
		c.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(ThemeManager.getInstance().getBorderColor()),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		c.putClientProperty(STYLED_KEY, Boolean.TRUE);
	}
}
