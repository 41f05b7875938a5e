/*
 * Paints a rounded, antialiased text button and sizes it from the font metrics of its text. The
 * fill depends on the enabled, pressed and rollover state. The mouse listener added in the
 * constructor reads and writes that state, and reaches the click listener, through the
 * package-level static accessors.
 */
package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.ThemeManager;

/**
 * Light-weight text button that can also be used inside table cells: it paints a rounded
 * background that lightens on rollover and darkens while pressed, and reports clicks to its
 * click listener.
 */
public class ActionButton extends JComponent {

	private final ActionListener clickListener;
	private String text;
	private boolean pressed;
	private boolean rollover;

	public ActionButton(String text, ActionListener clickListener) {
		this.text = text;
		this.clickListener = clickListener;
		// Not opaque, so the parent shows through outside the rounded corners.
		setOpaque(false);
		setFont(UIManager.getFont("Button.font"));
		addMouseListener(new ActionButtonMouseListener(this));
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		revalidate();
		repaint();
	}

	/**
	 * Package-level so the mouse listener can reach the fields without public setters.
	 */
	static ActionListener getClickListener(ActionButton button) {
		return button.clickListener;
	}

	static boolean isPressedState(ActionButton button) {
		return button.pressed;
	}

	static void setPressedState(ActionButton button, boolean pressed) {
		button.pressed = pressed;
	}

	static void setRolloverState(ActionButton button, boolean rollover) {
		button.rollover = rollover;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		FontMetrics fm = getFontMetrics(getFont());
		Insets in = getInsets();
		// Adds 16 pixels of padding to the width and 6 to the height. For example, text 40 pixels
		// wide with a 15-pixel line and no insets gives 56 by 21.
		int w = fm.stringWidth(text == null ? "" : text) + 16 + in.left + in.right;
		int h = fm.getHeight() + 6 + in.top + in.bottom;
		return new Dimension(w, h);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy of the graphics, so the rendering hints do not leak into the caller; the
		// copy is disposed in the finally block.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			Insets in = getInsets();
			int w = getWidth() - in.left - in.right;
			int h = getHeight() - in.top - in.bottom;
			Color base = ColorTransforms.getColor("MosaicUIColors.oeButtonGradientFrom");
			// A disabled button wins over pressed, and pressed wins over rollover.
			Color fill = !isEnabled() ? ThemeManager.getInstance().getDisabledBackground()
					: pressed ? base.darker() : rollover ? ColorTransforms.highlight(base) : base;
			g2.setColor(fill);
			// Uses w - 1 and h - 1 so the outline stays inside the component.
			g2.fillRoundRect(in.left, in.top, w - 1, h - 1, 6, 6);
			g2.setColor(ThemeManager.getInstance().getBorderColor());
			g2.drawRoundRect(in.left, in.top, w - 1, h - 1, 6, 6);
			if (text != null) {
				g2.setFont(getFont());
				FontMetrics fm = g2.getFontMetrics();
				g2.setColor(isEnabled() ? getForeground() : ThemeManager.getInstance().getDisabledForegroundColor());
				int tx = in.left + (w - fm.stringWidth(text)) / 2;
				// Centres the line vertically and then drops to the baseline. With h 21, height 15
				// and ascent 12, ty is 3 + 12 = 15.
				int ty = in.top + (h - fm.getHeight()) / 2 + fm.getAscent();
				g2.drawString(text, tx, ty);
			}
		} finally {
			g2.dispose();
		}
	}
}
