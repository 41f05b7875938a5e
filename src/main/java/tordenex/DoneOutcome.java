package tordenex;

import java.awt.Component;

/** Outcome after a write: the root component is repainted to show the updated state. */
class DoneOutcome implements ExportOutcome {
	@Override
	public void apply(Component rootComponent) {
		if (rootComponent != null) {
			rootComponent.revalidate();
			rootComponent.repaint();
		}
	}
}
