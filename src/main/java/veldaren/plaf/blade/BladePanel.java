package veldaren.plaf.blade;

import javax.swing.JPanel;

/**
 * A row of a blade list (e.g. an expiry row of an option chain): it may light up under the mouse
 * and be selected, takes its colors from a color scheme, and is brought up to date by refresh.
 */
public class BladePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private ColorScheme colorScheme;

	/** Whether the row lights up under the mouse. */
	public boolean isHoverable() {
		return true;
	}

	/** Whether the row can be selected. */
	public boolean isSelectable() {
		return true;
	}

	/** The colors of the row; null until a scheme is set. */
	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	/** Draws the row in the scheme's colors and brings it up to date. */
	public void setColorScheme(ColorScheme scheme) {
		this.colorScheme = scheme;
		if (scheme != null) {
			setForeground(scheme.getForeground());
			setBackground(scheme.getBackground());
		}
		refresh();
	}

	/** Brings the row's content up to date; subclasses refill it, the base lays it out again. */
	public void refresh() {
		revalidate();
		repaint();
	}

	/** Releases the row when its list is closed: it forgets its scheme. */
	public void destroy() {
		colorScheme = null;
	}
}
