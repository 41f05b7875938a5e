package trader.order.message;

/**
 * Brings a conflict panel's items up to date whenever its stack changes.
 */
class PanelStackListener implements ConflictStackListener {
	final ConflictPanel panel;

	PanelStackListener(ConflictPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onStackEvent(StackEvent event) {
		// the stack dispatches on the event thread, and the rebuild only touches what changed
		ConflictPanel.refreshPanel(panel);
	}
}
