package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat button UI: no border painting of its own, a highlighted background while the mouse is over
 * the button and a darker one while it is pressed.
 */
public class ComponentUiFactory extends BasicButtonUI {

	public static ButtonUI createUI(JComponent c) {
		return new ComponentUiFactory();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		if (c instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) c;
			b.setRolloverEnabled(true);
			b.setFocusPainted(false);
		}
	}

	@Override
	public void update(Graphics g, JComponent c) {
		if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover() && c.isEnabled()) {
			g.setColor(ColorTransforms.highlight(c.getBackground()));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		} else if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		Color bg = b.getBackground() != null ? b.getBackground() : ThemeManager.getInstance().getBackground();
		g.setColor(ThemeManager.getInstance().isDark() ? bg.brighter() : bg.darker());
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
	}
}
