package feature.formatter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Opens the menu under its button when the button is pressed, and closes it on a second press.
 */
final class MenuButtonHandler extends MouseAdapter {
	final JPopupMenu menu;
	final JButton button;

	MenuButtonHandler(JPopupMenu menu, JButton button) {
		this.menu = menu;
		this.button = button;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (button.isEnabled()) {
			DateFormatPanel.showMenuOf(menu, button);
		}
	}
}
