package trader.rebalance;

import javax.swing.SwingUtilities;

/** Posts the reload of the entry's view when run, e.g. when its data changed. */
class FinancialValue implements Runnable {
	final FixRequestEntry entry;

	FinancialValue(FixRequestEntry entry) {
		this.entry = entry;
	}

	@Override
	public void run() {
		if (FixRequestEntry.managerOf(entry) != null) {
			SwingUtilities.invokeLater(new ReloadTask(this));
		}
	}
}
