/*
 * Passes each TradeData to the controller's onTradeData until destroy is called, after which it
 * drops data. The flag is atomic so the callback thread sees destroy.
 */
package ralrerix;

import java.util.concurrent.atomic.AtomicBoolean;

import jalrotor.models.Callback;

import trader.option.data.TradeData;

import twslaunch.trader.common.Disposable;

class TradeDataListener implements Callback<TradeData>, Disposable {
	private final AtomicBoolean destroyed;
	final RalreRixController controller;

	private TradeDataListener(RalreRixController controller) {
		this.controller = controller;
		destroyed = new AtomicBoolean();
	}

	@Override
	public void execute(TradeData data) {
		if (destroyed.get()) {
			return;
		}

		// Checked just before forwarding, so data arriving after destroy never reaches the
		// controller.
		controller.onTradeData(data);
	}

	@Override
	public void destroy() {
		destroyed.set(true);
	}
}
