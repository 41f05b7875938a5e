package feature.spreadbuilder.ui;

import feature.spreadbuilder.Flags;

/**
 * Stops the session tracker and then resets it. Both calls fetch the tracker afresh from the
 * session.
 */
class BuilderStopTask implements Runnable
{
    final SpreadBuilderLauncher owner;
    final Flags builder;

	BuilderStopTask(SpreadBuilderLauncher spreadBuilderLauncher, Flags spread)
	{
	    owner = spreadBuilderLauncher;
		builder = spread;
	}

	@Override
	public void run()
	{
		builder.getSession().getTracker().stop();
		builder.getSession().getTracker().reset();
	}
}
