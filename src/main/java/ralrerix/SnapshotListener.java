/*
 * Forwards contract data and status callbacks to the controller until destroy is called; after
 * that, both callbacks do nothing. The AtomicBoolean makes the destroyed flag visible to callbacks
 * on other threads.
 */
package ralrerix;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;

import trader.common.data.DataCallback;

import twslaunch.trader.common.Disposable;

final class SnapshotListener implements DataCallback, Disposable {
	private final AtomicBoolean destroyed;
	private final Contract2 contract;
	final RalreRixController controller;

	public SnapshotListener(RalreRixController controller, Contract2 contract) {
		this.controller = controller;
		destroyed = new AtomicBoolean();
		this.contract = contract;
	}

	@Override
	public void onData(Contract2 contract) {
		if (destroyed.get()) {
			return;
		}

		// Ignores the contract passed in and sends a snapshot of the contract this listener was
		// built with.
		RalreRixController.updateContract(controller, this.contract.snapshot());
	}

	@Override
	public void onStatus(String status) {
		if (destroyed.get()) {
			return;
		}

		RalreRixController.statusChanged(controller);
	}

	@Override
	public void destroy() {
		destroyed.set(true);
	}
}
