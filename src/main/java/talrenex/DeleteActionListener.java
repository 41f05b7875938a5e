package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hides the column of the header popup's delete item when it is chosen. */
class DeleteActionListener implements ActionListener {
	final DeleteExecMenuItem item;
	final ColumnHeaderPopup popup;

	DeleteActionListener(DeleteExecMenuItem item, ColumnHeaderPopup popup) {
		this.item = item;
		this.popup = popup;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeleteExecMenuItem.performDelete(item);
	}
}
