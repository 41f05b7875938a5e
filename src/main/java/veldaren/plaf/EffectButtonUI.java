package veldaren.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat toolbar button look: no border, and a rounded highlight behind the icon and text when
 * the button is highlighted (see isHighlighted). A paint effect can call update to draw the
 * button over it.
 */
public class EffectButtonUI extends BasicButtonUI {

	private static final int ARC = 6;

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		if (c instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) c;
			b.setRolloverEnabled(true);
			b.setBorderPainted(false);
			b.setFocusPainted(false);
			b.setContentAreaFilled(false);
			b.setOpaque(false);
		}
	}

	/** Whether the highlight is drawn: while the mouse is over the button or it is pressed. */
	protected boolean isHighlighted(AbstractButton b) {
		ButtonModel model = b.getModel();
		return b.isEnabled() && (model.isRollover() || model.isArmed() && model.isPressed() || model.isSelected());
	}

	/** Colour of the highlight. */
	protected Color highlightColor(AbstractButton b) {
		Color c = UIManager.getColor("Button.highlight.background");
		if (c == null) {
			c = UIManager.getColor("Button.select");
		}
		return c != null ? c : ThemeManager.getInstance().getBorderColor();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		if (isHighlighted(b)) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(highlightColor(b));
			g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
			g2.dispose();
		}
		super.paint(g, c);
	}
}
