package trader.order.message;

import javax.swing.JScrollPane;

/**
 * Lays out and repaints a conflict panel's scroll pane once its new size is known.
 */
class RepaintTask implements Runnable {
	final ConflictPanel panel;

	RepaintTask(ConflictPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		JScrollPane scrollPane = ConflictPanel.getScrollPane(panel);
		scrollPane.revalidate();
		scrollPane.repaint();
		panel.repaint();
	}
}
