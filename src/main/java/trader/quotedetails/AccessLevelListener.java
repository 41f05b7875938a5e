/*
 * Passes access-level changes on to the owning quote details panel: when the event is an
 * instrument state, its contract is applied to the panel, and other events are ignored.
 */
package trader.quotedetails;

import feature.mdbuttons.ButtonListener;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

class AccessLevelListener implements ButtonListener<RecordEvent> {
	final QuoteDetailsPanel owner;

	AccessLevelListener(QuoteDetailsPanel panel) {
		this.owner = panel;
	}

	@Override
	public boolean keepAliveAllowed() {
		return true;
	}

	@Override
	public void onAccessLevelChanged(RecordEvent event, IAccessLevelListener.Action action) {
		// Only InstrumentState events carry a contract to apply; the action argument is never
		// consulted.
		if (event instanceof InstrumentState) {
			QuoteDetailsPanel.applyContract(owner, ((InstrumentState) event).getContract());
		}
	}
}
