package tordenex;

import java.awt.Component;

/** Outcome when nothing was written: the screen stays as it is. */
class NoOpOutcome implements ExportOutcome {
	@Override
	public void apply(Component rootComponent) {
		// nothing was written, nothing to refresh
	}
}
