/*
 * Paints a button as nothing but the shared sidecar icon. The rollover icon is used while the
 * mouse is over the button or it is pressed, and the normal icon otherwise. Background, pressed
 * and focus painting are all suppressed.
 */
package veldaren.sidecar;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

import trader.common.Icons;

class SidecarIconButtonUI extends MetalButtonUI {
	
	final SidecarTextButton host;

	SidecarIconButtonUI(SidecarTextButton host) {
		this.host = host;
	}
	
	/**
	 * This override skips the standard background and text painting; only the icon is drawn.
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		paintSidecarIcon(g2, (JButton) c);
	}
	
	private void paintSidecarIcon(Graphics2D g2, JButton b) {
		if ((!b.getModel().isRollover()) && (!b.getModel().isPressed())) {
			// The icon is placed at the left edge, just below the top inset, with no horizontal
			// centring.
			Icons.SIDECAR_BUTTON.getIcon().paintIcon(b, g2, 0, b.getInsets().top);
		} else {
			Icons.SIDECAR_BUTTON.getRolloverIcon().paintIcon(b, g2, 0, b.getInsets().top);
		}
	}
	
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle vr,
			Rectangle ivr, Rectangle tr) {
	}

}
