package jclient.record;

import jclient.InstanceListener;
import jclient.RecordEvent;

/**
 * A no-operation record; events are ignored.
 */
public class NoOpRecord
	extends RecordBase
	implements RecordObserver,
			InstanceListener
{

	/**
	 * Empty body: every event is dropped without any state change.
	 */
	@Override
	public void onEvent(RecordEvent e)
	{
	}
}
