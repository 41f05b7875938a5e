/*
 * Runnable that, when run, stops the tracker of the builder's session and then resets it, in that
 * order, so the work can be queued elsewhere.
 */
package feature.spreadbuilder.ui;

import feature.spreadbuilder.SpreadBuilderFacade;

class BuilderStopTask implements Runnable
{
    final SpreadBuilderLauncher owner;
    final SpreadBuilderFacade builder;

	BuilderStopTask(SpreadBuilderLauncher spreadBuilderLauncher, SpreadBuilderFacade spread)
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
