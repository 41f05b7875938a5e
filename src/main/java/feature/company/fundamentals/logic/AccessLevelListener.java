/*
 * Relays access-level changes on instrument records to the owning market-data button panel, which
 * then resizes its buttons for that instrument's contract. Events of any other record kind are
 * ignored, and the listener allows keep-alive.
 */
package feature.company.fundamentals.logic;

import feature.mdbuttons.ContractListener;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;

class AccessLevelListener implements ContractListener<RecordEvent> {
	final MarketDataButtonPanel owner;
	
	AccessLevelListener(MarketDataButtonPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean keepAliveAllowed() {
		return true;
	}
	
	@Override
	public void onAccessLevelChanged(final RecordEvent event, final IAccessLevelListener.Action action) {
		if (event instanceof InstrumentState) {
			MarketDataButtonPanel.accessResizeButtons(owner, ((InstrumentState)event).getContract());
		}
	}
}
