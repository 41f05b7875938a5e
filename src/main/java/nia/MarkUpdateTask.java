package nia;

/**
 * Recomputes the hub's prices once the mark price may have moved.
 */
class MarkUpdateTask implements Runnable
{
	final UpdateTask owner;

	MarkUpdateTask(UpdateTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if ( MarketDataHub.isDestroyed(owner.owner) ) return;
		MarketDataHub.recalculate(owner.owner);
	}
}
