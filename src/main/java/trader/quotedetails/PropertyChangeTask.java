/*
 * Runnable that replays a property change onto the owning state, passing the state's current
 * contract and the property name, unless the state has been disposed by the time it runs.
 */
package trader.quotedetails;

import java.beans.PropertyChangeEvent;

class PropertyChangeTask implements Runnable {
	final PropertyListener listener;
	final PropertyChangeEvent event;

	PropertyChangeTask(PropertyListener listener, PropertyChangeEvent event) {
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run() {
		if (!listener.owner.isDisposed()) {
			QuoteDetailsState.onPropertyChange(listener.owner, listener.owner.getContract(), event.getPropertyName());
		}
	}
}
