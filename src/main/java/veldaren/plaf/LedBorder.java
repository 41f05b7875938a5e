package veldaren.plaf;

import java.awt.Color;

/**
 * LED button border built by the popup buttons; see {@link CtciLoginThread}.
 */
public class LedBorder extends CtciLoginThread {

	public LedBorder(boolean bottom, boolean left, Color borderColor) {
		super(bottom, left, borderColor);
	}
}
