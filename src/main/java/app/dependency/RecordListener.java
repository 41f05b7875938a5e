/*
 * Hands every record update to MarkPriceCache2.dispatchRecordUpdate together with the owning
 * cache.
 */
package app.dependency;

import jclient.RecordEvent;
import jclient.record.RecordBase;

class RecordListener extends RecordBase
{
	final MarkPriceCache2 owner;
		
	RecordListener(MarkPriceCache2 owenr)
	{
		this.owner = owenr;
	}		
	
	@Override
	public void onRecordUpdate( RecordEvent recEv)
	{
		MarkPriceCache2.dispatchRecordUpdate(owner, recEv);
	}
}
