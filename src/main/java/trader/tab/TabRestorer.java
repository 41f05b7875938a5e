/*
 * Restore target that binds an existing container to a saved position index. Restoring applies a
 * configuration to it through the factory's restoreWindow at that index, and window returns the
 * same container.
 */
package trader.tab;

import jclient.ManagedWindow;

import belvalio.WindowConfiguration;

import trader.common.factory.RestoreTarget;

class TabRestorer implements RestoreTarget {
	final int index;
	final ActivatableContainer frame;
	final TabFrameFactory factory;

	TabRestorer(TabFrameFactory factory,
		int index,
		ActivatableContainer frame)
	{
		this.factory = factory;
		this.index = index;
		this.frame = frame;
	}

	@Override
	public void restore(WindowConfiguration configuration) {
		factory.restoreWindow(index, frame, configuration);
	}

	@Override
	public ManagedWindow window() {
		return frame;
	}

}
