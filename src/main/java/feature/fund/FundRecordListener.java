package feature.fund;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Listener on the instrument records of monitored fund orders: each change of a record has the
 * monitor recompute the orders of that record.
 */
class FundRecordListener implements RecordHandle
{
	final FundRecNavMonitor owner;

	FundRecordListener( FundRecNavMonitor owner)
	{
		this.owner = owner;
	}

	/** The record may stay cached: the monitor drops this listener once it follows no order of it. */
	@Override
	public boolean keepAliveAllowed()
	{
		return true;
	}

	@Override
	public void onRecordChanged(RecordEvent ev)
	{
		owner.onRecordChanged(ev);
	}
}
