package tordenex;

import java.awt.Component;

/** What is left to do on the screen after a basket was written. */
public interface ExportOutcome {
	void apply(Component rootComponent);

	/** Same as apply. */
	default void execute(Component rootComponent) {
		apply(rootComponent);
	}
}
