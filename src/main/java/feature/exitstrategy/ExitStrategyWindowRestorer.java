/*
 * Restores a saved exit strategy window. When the flag is unset and the saved configuration asks
 * for restoring, it creates an ExitStrategyWindow and hands it to the window registry at the saved
 * index. A configuration that declines restoring is only logged.
 */
package feature.exitstrategy;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;

class ExitStrategyWindowRestorer implements WindowRestorer {
	final ExitStrategyFrame frame;

	ExitStrategyWindowRestorer(ExitStrategyFrame frame) {
		this.frame = frame;
	}

	@Override
	public void restore(int index, WindowConfiguration cfg, DesktopConfig desktopConfig) {
		if (ExitStrategyFrame.isUninitialized()) {
			if (cfg.shouldRestore()) {
				ExitStrategyWindow window = new ExitStrategyWindow(AbstractFrame.getClientContext(), desktopConfig);
				AbstractFrame.getClientContext().getWindowRegistry().restoreWindow(index, window, cfg);
				return;
			}

			ExitStrategyFrame.getLogger().debug("Not restoring Exit Strategy");
		}

	}
}
