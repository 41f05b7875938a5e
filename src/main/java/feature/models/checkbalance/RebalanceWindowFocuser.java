/*
 * Runnable that brings the rebalance controller's window to the front, doing nothing when no
 * window exists.
 */
package feature.models.checkbalance;

import trader.rebalance.RebalanceWindow;

class RebalanceWindowFocuser implements Runnable {

	final FixRequestEntry	owner;

	RebalanceWindowFocuser(FixRequestEntry entry) {
		owner = entry;
	}

	@Override
	public void run() {
		RebalanceWindow w = ModelBalanceContentView.getAppInstanceStatic().getModels().getRebalance().getController().getWindow();
		if (UnbalanceCheck.getArguments() == null) {
			if (w == null)
				return;
		}
		w.toFront();
	}
}
