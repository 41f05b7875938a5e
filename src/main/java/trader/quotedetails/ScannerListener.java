/*
 * Model event handler that forwards every model event to the panel's static onModelEvent.
 */
package trader.quotedetails;

class ScannerListener implements ModelEventHandler {
	final QuoteDetailsPanel owner;

	ScannerListener(QuoteDetailsPanel panel) {
		this.owner = panel;
	}

	@Override
	public void onModelEvent(ModelEvent event) {
		QuoteDetailsPanel.onModelEvent(owner, event);
	}
}
