/*
 * Makes a heading for a menu: a bold label in the menu item font and the disabled text colour,
 * padded, and unable to take focus.
 */
package veldaren.menu;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Builds the non-clickable section labels shown inside menus.
 */
public final class MenuLabels {

	private MenuLabels() {
	}

	public static JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		// Null when the look and feel has no such key; the label then keeps its default font.
		Font font = UIManager.getFont("MenuItem.font");
		if (font != null) {
			label.setFont(font.deriveFont(Font.BOLD));
		}
		label.setForeground(UIManager.getColor("Label.disabledForeground"));
		label.setBorder(BorderFactory.createEmptyBorder(4, 8, 2, 8));
		label.setFocusable(false);
		return label;
	}
}
