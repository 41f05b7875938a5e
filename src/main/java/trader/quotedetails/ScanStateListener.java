/*
 * Model event handler that refreshes the tab's state only for events of type 1; other types are
 * ignored.
 */
package trader.quotedetails;

class ScanStateListener implements ModelEventHandler {
	final QuoteDetailsTab owner;

	ScanStateListener(QuoteDetailsTab tab) {
		this.owner = tab;
	}

	@Override
	public void onModelEvent(ModelEvent event) {
		if (event.getType() == 1) {
			QuoteDetailsTab.refreshState(owner);
		}
	}
}
