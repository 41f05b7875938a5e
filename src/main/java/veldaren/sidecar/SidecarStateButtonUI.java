/*
 * Paints a status-style button whose colours follow the isActive state of its SidecarActionButton.
 * Painting goes in a fixed order: a full background fill, then a 2-pixel stripe in the text colour
 * along the top, or the bottom if a subclass asks. The normal Metal content painting comes last,
 * so text lands on top of both. paintBackgroundFill, getTextColor, getFillPaint and
 * shouldPaintBottomBar are the hooks subclasses change.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

public class SidecarStateButtonUI extends MetalButtonUI {

	public static final Color DARK_GREEN = new Color(35, 63, 33);
	private static final int STRIPE_HEIGHT = 2;
	public static final Color GREEN = new Color(58, 162, 72);
	public static final Color BRIGHT_GREEN = new Color(0, 200, 0);
	private static final Color INACTIVE_GRAY = new Color(70, 70, 70);
	private static final Color DARKER_GRAY = new Color(50, 50, 50);
	private SidecarActionButton state;

	public SidecarActionButton getState() {
		return state;
	}

	public SidecarStateButtonUI(SidecarActionButton state) {
		this.state = state;
	}

	@Override
	public void update(Graphics arg0, JComponent c) {
		Graphics2D g = (Graphics2D) arg0;
		paintIndicator(g, c);
	}

	/**
	 * The order matters, since filling after paint(g, c) would cover the text. The colour set for
	 * the stripe is the one the text painting then receives.
	 */
	private void paintIndicator(Graphics2D g, JComponent c) {
		paintBackgroundFill(g, c);
		g.setColor(getTextColor(isActive(), c));
		if (shouldPaintBottomBar()) {
			// The bottom stripe starts 2 pixels above the bottom and is drawn to the lower edge of
			// the component.
			g.fillRect(0, c.getHeight() - STRIPE_HEIGHT, c.getWidth(),
					c.getHeight());
		} else {
			g.fillRect(0, 0, c.getWidth(), STRIPE_HEIGHT);
		}
		paint(g, c);
	}

	/**
	 * This fills the whole component with the active or inactive paint, overwriting anything
	 * beneath.
	 */
	protected void paintBackgroundFill(Graphics2D g, JComponent c) {
		g.setPaint(getFillPaint(isActive()));
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}

	protected boolean isActive() {
		return state.isActive();
	}

	protected boolean shouldPaintBottomBar() {
		return false;
	}

	/**
	 * The text is nudged 1 pixel away from the stripe: up when the stripe is at the bottom, and
	 * down when it is at the top.
	 */
	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle r, String s) {
		if (shouldPaintBottomBar()) {
			r.y--;
		} else {
			r.y++;
		}
		super.paintText(g, c, r, s);
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle vr,
			Rectangle ivr, Rectangle tr) {

	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {

	}

	/**
	 * With the defaults, an active button shows a green stripe and text on dark green. An inactive
	 * one shows gray on a darker gray.
	 */
	protected Color getTextColor(boolean active, JComponent c) {
		return active ? GREEN : INACTIVE_GRAY;
	}

	protected Paint getFillPaint(boolean active) {
		return active ? DARK_GREEN : DARKER_GRAY;
	}
}
