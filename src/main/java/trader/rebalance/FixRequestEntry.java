package trader.rebalance;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * The rebalance's portfolio model as the session holds it: it knows the manager of the open
 * rebalance, shows positions picked elsewhere in its portfolio and reloads its view.
 */
public class FixRequestEntry {

	private volatile RebalanceManager manager;

	public void setManager(RebalanceManager manager) {
		this.manager = manager;
	}

	public RebalanceManager getManager() {
		return manager;
	}

	static RebalanceManager managerOf(FixRequestEntry entry) {
		return entry.manager;
	}

	/** Shows the positions in the manager's portfolio, on the event thread. */
	public void setPositions(Contract2[] positions) {
		SwingUtilities.invokeLater(new SelectionUpdateTask(this, positions));
	}

	/** Resets the view's selection and refreshes its activity, on the event thread. */
	public void reload() {
		new FinancialValue(this).run();
	}
}
