/*
 * Deferred commission update: when run, it applies the stored type, kind and amount to the trade
 * row with the given listener, then, if a parent row was supplied, records a setCommission entry
 * on that parent.
 */
package talrenex;

class CommissionApplyTask implements Runnable {
	final DataRow trade;
	final CommissionType commissionType;
	final CommissionKind commissionKind;
	final DataRow parent;
	final double amount;
	final jutils.Dumpable listener;

	CommissionApplyTask(DataRow trade, CommissionType i, CommissionKind j, double amount, jutils.Dumpable runnable, DataRow parent) {
		this.trade = trade;
		this.commissionType = i;
		this.commissionKind = j;
		this.amount = amount;
		this.listener = runnable;
		this.parent = parent;
	}

	@Override
	public void run() {
		trade.applyCommission(null, commissionType, commissionKind, amount, listener);

		// The parent entry is recorded only after the commission has been applied to the trade.
		if (parent != null)
			parent.record(new DumpableText("setCommission", parent));

	}
}
