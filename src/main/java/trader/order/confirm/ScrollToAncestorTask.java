package trader.order.confirm;

/**
 * Scrolls the confirmation so the unfolded section is in view.
 */
class ScrollToAncestorTask implements Runnable {
	private final FoldablePanel panel;
	private final ConfirmContainer container;

	ScrollToAncestorTask(FoldablePanel panel, ConfirmContainer container) {
		this.panel = panel;
		this.container = container;
	}

	@Override
	public void run() {
		if (panel.isShowing() && container.isShowing()) {
			panel.scrollRectToVisible(new java.awt.Rectangle(0, 0, panel.getWidth(), panel.getHeight()));
		}
	}
}
