package trader.rebalance;

import java.util.function.Supplier;

import pelbetec.selection.HotkeySelection2;

/**
 * The selections of the manager's window, for the price update of its orders; none while the
 * window is not open.
 */
class FinancialsPeriod implements Supplier<HotkeySelection2[]> {
	final RebalanceManager manager;

	FinancialsPeriod(RebalanceManager manager) {
		this.manager = manager;
	}

	@Override
	public HotkeySelection2[] get() {
		if (manager.getView() == null || manager.getSelectionModel() == null) {
			return new HotkeySelection2[0];
		}
		return manager.getSelectionModel().getBindings();
	}
}
