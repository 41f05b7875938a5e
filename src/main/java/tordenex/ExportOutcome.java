package tordenex;

import java.awt.Component;

/** What is left to do on the screen after a basket was written. */
interface ExportOutcome {
	void apply(Component rootComponent);
}
