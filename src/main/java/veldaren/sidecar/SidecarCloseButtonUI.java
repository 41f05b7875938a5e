/*
 * Paints a close button as a bare antialiased X whose colour comes from UIManager. It uses one
 * colour at rest and another on rollover or press. The normal Metal background, pressed and focus
 * painting are replaced or suppressed, so only the two strokes appear.
 */
package veldaren.sidecar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

public class SidecarCloseButtonUI extends MetalButtonUI {

	/**
	 * This reads the UIManager key "SidecarCloseButton.rollover" and returns whatever colour is
	 * installed there.
	 */
	protected Color getRolloverColor() {
		return UIManager.getColor("SidecarCloseButton.rollover");
	}

	protected Color getCloseColor() {
		return UIManager.getColor("SidecarCloseButton");
	}

	/**
	 * This override skips the usual background fill and calls the X painter instead of the default
	 * paint.
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		paintCloseIcon(g2, (JButton) c);
	}

	private void paintCloseIcon(Graphics2D g2, JButton b) {
		if ((!b.getModel().isRollover()) && (!b.getModel().isPressed())) {
			g2.setColor(getCloseColor());
		} else {
			g2.setColor(getRolloverColor());
		}
		// The stroke thickness scales with the button width; for example, a 27-pixel-wide button
		// gets a 5-pixel stroke.
		float w = b.getWidth() / 5.4f;
		g2.setStroke(new BasicStroke(w));
		Shape s = g2.getClip();
		// The clip is limited to the area inside the top and bottom insets, so the thick stroke
		// ends are cut flat there. The old clip is restored afterwards.
		g2.setClip(0, b.getInsets().top + 1, b.getWidth() + 1,
				b.getHeight() - b.getInsets().bottom - b.getInsets().top - 1);
		// The caller's antialiasing hint is saved here and put back after drawing, so other
		// painting on the same Graphics is unaffected.
		Object hint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The two diagonals run corner to corner across the full width, spanning the inset-bounded
		// height.
		g2.drawLine(0, b.getInsets().top, b.getWidth(),
				b.getHeight() - b.getInsets().bottom);
		g2.drawLine(b.getWidth(), b.getInsets().top, 0,
				b.getHeight() - b.getInsets().bottom);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
		g2.setClip(s);
	}

	/**
	 * The method is left empty so that pressing shows only the colour change above.
	 */
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle vr,
			Rectangle ivr, Rectangle tr) {
	}

}
