package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Look of a panel that acts as a button: it takes the state of the button it is or holds, and
 * paints the pressed, selected or rollover background through the hooks below. The normal state
 * paints nothing beyond the panel's own background.
 */
public abstract class BaseButtonUI extends BasicPanelUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		ButtonModel model = getModel(c);
		if (model == null) {
			return;
		}
		if (model.isPressed() && model.isArmed()) {
			paintPressed(g, c, model);
		} else if (model.isSelected()) {
			paintSelected(g, c, model);
		} else if (model.isRollover()) {
			paintRollover(g, c, model);
		}
	}

	/** The state painted: the component's own when it is a button, else that of its first button child. */
	protected ButtonModel getModel(JComponent c) {
		AbstractButton button = findButton(c);
		return button == null ? null : button.getModel();
	}

	private static AbstractButton findButton(Component c) {
		if (c instanceof AbstractButton) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = findButton(child);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	protected void paintPressed(Graphics g, JComponent c, ButtonModel model) {
		paintFill(g, c, c.getBackground().darker());
	}

	protected void paintSelected(Graphics g, JComponent c, ButtonModel model) {
		paintFill(g, c, c.getBackground().darker());
	}

	protected void paintRollover(Graphics g, JComponent c, ButtonModel model) {
		paintFill(g, c, c.getBackground().brighter());
	}

	private static void paintFill(Graphics g, JComponent c, Color color) {
		g.setColor(color);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}

	/** A colour between the component's background and foreground, visible on either. */
	protected Color blendedColor(JComponent c) {
		Color a = c.getBackground() != null ? c.getBackground() : Color.LIGHT_GRAY;
		Color b = c.getForeground() != null ? c.getForeground() : Color.DARK_GRAY;
		return new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2, (a.getBlue() + b.getBlue()) / 2);
	}

	/** Frame of the pressed state: dark on top and left, light on bottom and right, so it looks sunken. */
	protected Border createEmphasisBorder(JComponent c) {
		Color bg = c.getBackground() != null ? c.getBackground() : Color.LIGHT_GRAY;
		return new ColorBorder(bg.darker().darker(), bg.brighter());
	}

	/** Frame of the rollover state: a single line in the blended colour. */
	protected Border createPlainBorder(JComponent c) {
		Color color = blendedColor(c);
		return new ColorBorder(color, color);
	}
}
