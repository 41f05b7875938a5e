package trader.tab;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Disabled menu bar holding a single empty, disabled menu.
 */
class EmptyMenuBar extends JMenuBar {
	EmptyMenuBar() {
		// The title is a single space, so the disabled menu shows no text.
		JMenu hackMenu = new JMenu(" ");
		hackMenu.setEnabled(false);
		add(hackMenu);
		setEnabled(false);
	}
}
