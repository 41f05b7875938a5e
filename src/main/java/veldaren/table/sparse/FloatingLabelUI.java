package veldaren.table.sparse;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;

import veldaren.plaf.JtsLabelUI;

/**
 * Label look for a cell that has a small label floating at its right edge (a tag or marker):
 * the main text is laid out in the room the floating label leaves, inside optional extra
 * insets.
 */
public class FloatingLabelUI extends JtsLabelUI {

	private final Insets insets;

	/** The extra insets around the text; null for none. */
	public FloatingLabelUI(Insets insets) {
		this.insets = insets;
	}

	/**
	 * Takes the floating label's width off the right of the view and text areas when it is
	 * showing, so the main text does not run under it.
	 */
	public static void adjustRects(Component floatingLabel, Rectangle viewR, Rectangle iconR, Rectangle textR) {
		if (floatingLabel == null || !floatingLabel.isVisible()) {
			return;
		}
		int width = floatingLabel.getPreferredSize().width;
		if (width <= 0) {
			return;
		}
		if (viewR.width != Short.MAX_VALUE) {
			viewR.width = Math.max(0, viewR.width - width);
		}
		int right = viewR.x + viewR.width;
		if (textR.x + textR.width > right) {
			textR.width = Math.max(0, right - textR.x);
		}
		if (iconR.x + iconR.width > right) {
			iconR.x = Math.max(viewR.x, right - iconR.width);
		}
	}

	@Override
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR,
			Rectangle iconR, Rectangle textR) {
		if (insets != null) {
			viewR.x += insets.left;
			viewR.y += insets.top;
			viewR.width = Math.max(0, viewR.width - insets.left - insets.right);
			viewR.height = Math.max(0, viewR.height - insets.top - insets.bottom);
		}
		return super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
	}
}
