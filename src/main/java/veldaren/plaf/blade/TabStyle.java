/*
 * Holds the font and two colour pairs of a tab strip. The getters choose the selected or the plain
 * colour by a boolean flag. The setters replace the font, or all four colours in one call, so no
 * colour can change on its own.
 */
package veldaren.plaf.blade;

import java.awt.Color;
import java.awt.Font;

/**
 * How the tabs of a strip are drawn: their font and the colours of plain and selected tabs.
 */
public class TabStyle {

	private Font font;
	private Color foreground;
	private Color background;
	private Color selectedForeground;
	private Color selectedBackground;

	public TabStyle(Font font, Color foreground, Color background, Color selectedForeground, Color selectedBackground) {
		this.font = font;
		this.foreground = foreground;
		this.background = background;
		this.selectedForeground = selectedForeground;
		this.selectedBackground = selectedBackground;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * True returns the selected foreground, false the plain one; getBackground switches the same
	 * way.
	 */
	public Color getForeground(boolean selected) {
		return selected ? selectedForeground : foreground;
	}

	public Color getBackground(boolean selected) {
		return selected ? selectedBackground : background;
	}

	public void setColors(Color foreground, Color background, Color selectedForeground, Color selectedBackground) {
		this.foreground = foreground;
		this.background = background;
		this.selectedForeground = selectedForeground;
		this.selectedBackground = selectedBackground;
	}
}
