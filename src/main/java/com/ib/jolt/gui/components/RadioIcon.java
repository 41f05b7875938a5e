package com.ib.jolt.gui.components;

import com.ib.jolt.util.UIColorBag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * An implementation of Icon for radio buttons. It is configured at construction time using a
 * color bag, a diameter and a left side gap. The Icon renders a circle using editable background
 * and foreground. If set to selected an inner circle is added.
 *
 */
class RadioIcon implements Icon {

	private static final int PADDING = 2;

	private UIColorBag colors;
	private final int diameter;
	private final int leftGap;

	protected RadioIcon(UIColorBag colors, int diameter, int leftGap) {
		this.colors = colors;

		// The diameter is rounded down to even with a minimum of 6 (11 -> 10, 4 -> 6). The gap is
		// rounded down to even with a minimum of 1 (3 -> 2, 1 -> 1). An even diameter keeps the
		// centred inner dot on whole pixels.
		this.diameter = Math.max(6, diameter - diameter%2);
		this.leftGap  = Math.max(1, leftGap - leftGap%2);
	}

	/** {@inheritDoc} */
	@Override
	public int getIconHeight() {
		// The icon is square, with the gap on both sides, e.g. 10 + 2*2 = 14.
		return this.diameter + 2*this.leftGap;
	}
	
	/** {@inheritDoc} */
	@Override
	public int getIconWidth() {
		return this.getIconHeight();
	}

	/** {@inheritDoc} */
	@Override
	public void paintIcon(Component leg, Graphics g, int offsetX, int offsetY) {

		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The painted component must be an AbstractButton, otherwise this cast throws
		// ClassCastException.
		ButtonModel bm = ((AbstractButton)leg).getModel();

		Color fillColor = bm.isEnabled() ? this.colors.getEditableBg() : this.colors.getEditableDisabledBg();
		Color textColor = bm.isEnabled() ? this.colors.getEditableFg() : this.colors.getEditableDisabledFg();

		g.translate(offsetX, 0);

		Color origColor = g.getColor();
		Stroke origStroke = g2.getStroke();

		// the leftGap is added to the working vars
		g.setColor(fillColor);
		// The circle is centred vertically in the component's height, not at offsetY. For example,
		// height 20 and diameter 10 give y = 5.
		int y = (leg.getHeight() - this.diameter)/2;
		int x = this.leftGap;
		g.fillOval(x, y, this.diameter, this.diameter);

		if (bm.isSelected()) {
			g.setColor(textColor);
			// The inner dot is 60% of the diameter, rounded down to even. For diameter 10 that
			// gives d = 6 and an inset of 2 on each side.
			int d = this.diameter * 6/10;
			d -= d%2;
			int dt = (this.diameter - d)/2;
			if (dt < PADDING) {
				// readapt diameter
				d -= 2*(2-dt);
				dt = PADDING;
			}
			g.fillOval(x + dt, y + dt, d, d);
		}

		g.setColor(this.colors.getPopupOutLine());
		g.drawOval(x, y, this.diameter, this.diameter);
		g2.setStroke(origStroke);

		g.setColor(origColor);
		g.translate(-offsetX, 0); // restore position

		// Antialiasing is set back to the default value, not to whatever it was before painting.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * FOR INTERNAL USE ONLY! replaces the referenced colors object with null.
	 */
	void releaseColors() {
		// After this call paintIcon dereferences a null colors object, so the icon must not be
		// painted again.
		this.colors = null;
	}

}
