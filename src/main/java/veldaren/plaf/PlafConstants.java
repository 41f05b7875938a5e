package veldaren.plaf;

import java.awt.Font;

/**
 * Font styles of titled borders, form titles and separator labels.
 */
public final class PlafConstants {

	public static final int BORDER_STYLE = Font.PLAIN;
	public static final int FORM_STYLE = Font.BOLD;
	public static final int SEPARATOR = Font.ITALIC;

	private PlafConstants() {
	}
}
