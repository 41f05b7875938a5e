/*
 * Paints buttons as a rounded rectangle with antialiasing. update draws the fill and border (when
 * the content area is filled) and a focus outline, then hands over to the inherited paint for text
 * and icon. That paint in turn calls paintButtonPressed, which lays the pressed colour over the
 * same shape. Each colour, the corner arc and the painted width come from protected methods, so
 * subclasses change one piece and keep the order of painting.
 */
package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI with a rounded, filled background. The fill, border, pressed and focus colours and
 * the roundness come from overridable methods so subclasses restyle the button without repainting
 * it themselves.
 */
public class JtsRoundedButtonUI extends BasicButtonUI {

	public static ButtonUI createUI(JComponent c) {
		return new JtsRoundedButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// Not opaque, so the corners outside the rounded shape show the parent instead of a square
		// background.
		c.setOpaque(false);
		if (c instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) c;
			b.setRolloverEnabled(true);
			Border icon = getIconBorder();
			// The icon border goes only on a button with an icon and no text; a text button keeps
			// its installed border.
			if (icon != null && (b.getText() == null || b.getText().isEmpty()) && b.getIcon() != null) {
				b.setBorder(icon);
			}
		}
	}

	/** Corner arc as a part of the button height. */
	protected float getArcRatio() {
		return 0.3f;
	}

	/** Border of buttons showing only an icon; null keeps the installed border. */
	protected Border getIconBorder() {
		return BorderFactory.createEmptyBorder(2, 2, 2, 2);
	}

	protected boolean isRollover2(JComponent c) {
		return c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover();
	}

	/** 0 disabled, 1 normal, 2 mouse over, 3 pressed. */
	protected int getButtonState(JComponent c) {
		// Checks run in this order, so a disabled button gives 0 even while pressed, and pressed
		// wins over rollover.
		if (!c.isEnabled()) {
			return 0;
		}
		if (c instanceof AbstractButton && isPressed((AbstractButton) c)) {
			return 3;
		}
		return isRollover2(c) ? 2 : 1;
	}

	protected boolean isPressed(AbstractButton b) {
		ButtonModel m = b.getModel();
		// Armed and pressed together, or selected, so a selected toggle button also counts as
		// pressed.
		return m.isArmed() && m.isPressed() || m.isSelected();
	}

	/** Whether the rounded background is painted at all. */
	protected boolean paintsFill(JComponent c) {
		return !(c instanceof AbstractButton) || ((AbstractButton) c).isContentAreaFilled();
	}

	protected Color getComponentBackground(JComponent c) {
		return c.getBackground() != null ? c.getBackground() : ThemeManager.getInstance().getBackground();
	}

	/** Width the rounded shape is painted with. */
	protected int getComponentWidth(Component c) {
		return c.getWidth();
	}

	protected Color getFillColor(AbstractButton b) {
		if (!b.isEnabled()) {
			return ThemeManager.getInstance().getDisabledBackgroundColor();
		}
		Color bg = getComponentBackground(b);
		return isRollover2(b) ? ColorTransforms.highlight(bg) : bg;
	}

	protected Color getBorderColor() {
		Color c = UIManager.getColor("Button.borderColor");
		return c != null ? c : ThemeManager.getInstance().getBorderColor();
	}

	protected Color getPressedColor(AbstractButton b) {
		return ThemeManager.getInstance().getSelectionBackground();
	}

	protected Color getFocusColor(AbstractButton b) {
		return ThemeManager.getInstance().getFocusColor();
	}

	private RoundRectangle2D shape(Component c) {
		// The arc follows the height: a 20 pixel high button gets 20 × 0.3 = 6 pixel corners.
		float arc = c.getHeight() * getArcRatio();
		// One pixel is taken off each size so the border stroke stays inside the component's
		// bounds.
		return new RoundRectangle2D.Float(0, 0, getComponentWidth(c) - 1, c.getHeight() - 1, arc, arc);
	}

	/** Paints the background in the colour; nothing by default beyond the fill. */
	protected void paintBackground(AbstractButton button, Graphics2D g2, Color color) {
		paintButtonFill(button, g2, color);
	}

	protected void paintButtonFill(AbstractButton b, Graphics2D g2d, Color buttonColor) {
		g2d.setColor(buttonColor);
		g2d.fill(shape(b));
	}

	protected void paintPressedOverlay(Graphics2D g2d, AbstractButton b) {
		g2d.setColor(getPressedColor(b));
		g2d.fill(shape(b));
	}

	protected void paintFocusOverlay(Graphics2D g2d, AbstractButton b) {
		g2d.setColor(getFocusColor(b));
		g2d.draw(shape(b));
	}

	@Override
	public void update(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (paintsFill(c)) {
				paintBackground(b, g2, getFillColor(b));
				g2.setColor(getBorderColor());
				// The border is drawn after the fill so the fill does not cover it.
				g2.draw(shape(c));
			}
			if (b.isFocusPainted() && b.hasFocus()) {
				paintFocusOverlay(g2, b);
			}
		} finally {
			g2.dispose();
		}
		// Called after the copy is disposed, on the original graphics, so text and icon paint over
		// the background.
		paint(g, c);
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		// Matches paintsFill: a button without a content area gets no pressed overlay either.
		if (!b.isContentAreaFilled()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			paintPressedOverlay(g2, b);
		} finally {
			g2.dispose();
		}
	}
}
