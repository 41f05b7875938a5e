/*
 * Relays change events from leg contracts to the owning synthetic combo feed. Each event marks the
 * feed dirty so its next getPrice recomputes, then notifies the combo record's observers.
 */
package feature.combo.calctop;

import jclient.IRecObservable.ObserverType;
import jclient.IRecObservable.Scope;
import jclient.RecordEvent;
import jclient.record.EntryFilter;
import jclient.record.RecordBase;
import jclient.record.RecordListener;
import jclient.record.RecordObserver;

final class FeedObserver extends RecordBase implements RecordObserver, RecordListener, EntryFilter
{
	
	@Override
	public void onRecordEvent(final  RecordEvent n)
	{
		// This only flags the price; the recalculation happens lazily in the owner's getPrice.
		owner.dirty = true;
		
		/** 
		 * Invalidate combo when leg is modified. 
		 */
		owner.combo.getRecord().notifyObservers(Scope.NON_API, ObserverType.ALL);
	}

	
	final SyntheticComboPriceFeed owner;
	
	
	FeedObserver(final SyntheticComboPriceFeed owner)
	{
		this.owner = owner;
	}
}
