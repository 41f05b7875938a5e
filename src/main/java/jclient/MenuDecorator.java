package jclient;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Tidies a menu after its items changed: items take the menu's font, and separators at either
 * end or next to another separator are hidden.
 */
public final class MenuDecorator {

	private MenuDecorator() {
	}

	public static void decorate(JMenu menu) {
		if (menu == null) {
			return;
		}
		JPopupMenu popup = menu.getPopupMenu();
		Component[] items = popup.getComponents();
		boolean previousVisibleIsSeparator = true; // hides a leading separator
		JSeparator lastVisibleSeparator = null;
		for (Component c : items) {
			if (menu.getFont() != null && !(c instanceof JSeparator)) {
				c.setFont(menu.getFont());
			}
			if (c instanceof JSeparator) {
				boolean show = !previousVisibleIsSeparator;
				c.setVisible(show);
				if (show) {
					previousVisibleIsSeparator = true;
					lastVisibleSeparator = (JSeparator) c;
				}
			} else if (c.isVisible()) {
				previousVisibleIsSeparator = false;
				lastVisibleSeparator = null;
			}
		}
		// a separator ending the menu is hidden too
		if (lastVisibleSeparator != null) {
			lastVisibleSeparator.setVisible(false);
		}
	}
}
