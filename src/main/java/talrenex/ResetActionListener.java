package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Runs the reset of the header popup's reset item when it is chosen. */
class ResetActionListener implements ActionListener {
	final ResetMenuItem item;
	final ColumnHeaderPopup popup;

	ResetActionListener(ResetMenuItem item, ColumnHeaderPopup popup) {
		this.item = item;
		this.popup = popup;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ResetMenuItem.performReset(item);
	}
}
