package qmor.orders;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides an attachment's paint target when the popup window it belongs to closes.
 */
class AttachmentCloseListener extends WindowAdapter {

	private final AttachmentTask task;

	AttachmentCloseListener(AttachmentTask task) {
		this.task = task;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		task.hide();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		task.hide();
		e.getWindow().removeWindowListener(this);
	}
}
