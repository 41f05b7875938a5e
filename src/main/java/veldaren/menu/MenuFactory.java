package veldaren.menu;

import javax.swing.JMenuItem;

/**
 * Makes the special entries of the desktop's menus.
 */
public final class MenuFactory {

	private MenuFactory() {
	}

	/** A header entry with the text that titles the entries below it; it cannot be chosen. */
	public static JMenuItem createTitle(String text) {
		return new HeaderMenuItem(text);
	}
}
