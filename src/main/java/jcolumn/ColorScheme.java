package jcolumn;

import java.awt.Color;
import java.awt.Component;

/**
 * Colours and border width, applied together to one component.
 */
public interface ColorScheme {
	public Color getForeground() ;
	public Color getBackground() ;
	public int getBorderWidth();
	public void applyTo(Component component);

	/** The background the scheme paints its cells with. */
	default Color getBackgroundColor() {
		return getBackground();
	}

	/** The foreground the scheme paints its cells with. */
	default Color getForegroundColor() {
		return getForeground();
	}

	/** Whether the scheme paints colours of its own rather than the table's. */
	default boolean isStyled() {
		return getForeground() != null || getBackground() != null;
	}
}
