package trader.permticket;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import trader.tab.ActivatableContainer;

/**
 * Refreshes the ticket of a tab window each time the window comes to the front, once the events
 * of the activation are handled.
 */
class ContainerWatcher extends WindowAdapter {
	final ActivatableContainer container;

	ContainerWatcher(ActivatableContainer container) {
		this.container = container;
	}

	/** Starts watching the window. */
	void install() {
		container.addWindowListener(this);
	}

	/** Stops watching the window. */
	void uninstall() {
		container.removeWindowListener(this);
	}

	@Override
	public void windowActivated(WindowEvent e) {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}
}
