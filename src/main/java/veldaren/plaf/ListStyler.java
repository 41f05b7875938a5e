package veldaren.plaf;

import javax.swing.JList;

/**
 * Gives popup lists the colours and font of the current theme.
 */
public final class ListStyler {

	private ListStyler() {
	}

	public static void install(JList<?> list) {
		if (list == null) {
			return;
		}
		ThemeManager theme = ThemeManager.getInstance();
		list.setBackground(theme.getListBackground());
		list.setForeground(theme.getListForeground());
		list.setSelectionBackground(theme.getSelectionBackground());
		list.setSelectionForeground(theme.getSelectionForeground());
		list.setFont(theme.getFont());
	}
}
