package feature.formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the choice between a format of its own and the parent's format in a date format panel's
 * menu: the format fields show only for a format of its own.
 */
final class MouseHandler implements ActionListener {
	final DateFormatPanel panel;

	MouseHandler(DateFormatPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DateFormatPanel.onFormatChoice(panel);
	}
}
