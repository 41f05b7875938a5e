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
}
