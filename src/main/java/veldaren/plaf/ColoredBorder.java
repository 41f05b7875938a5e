package veldaren.plaf;

import java.awt.Color;

/**
 * LED border whose frame colour is chosen by the button that owns it.
 */
public class ColoredBorder extends LedBorder {

	public ColoredBorder(boolean bottom, boolean left, Color borderColor) {
		super(bottom, left, borderColor);
	}
}
