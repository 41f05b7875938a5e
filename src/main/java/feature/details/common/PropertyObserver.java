/*
 * Observer that passes each event object on to the owning manager's observers, but drops events
 * that arrive while the manager reports it is updating.
 */
package feature.details.common;

import java.util.Observable;

import jclient.BaseObserver;

class PropertyObserver extends BaseObserver {
	PropertyObserver(OrderAttributeManager paramOrderAttributeManager) {
		this.owner = paramOrderAttributeManager;
	}

	@Override
	public void update(Observable o, Object eventObject) {
		if (OrderAttributeManager.isUpdating(owner))
			return;
		OrderAttributeManager.notifyObservers(owner, eventObject);
	}

	final OrderAttributeManager owner;
}
