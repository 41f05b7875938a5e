/*
 * On each change notification, logs a line and calls AccountSpecs.refreshContracts with the first
 * two flags false and the last one true.
 */
package feature.contract;

class SlowRefreshListener implements ObservedContractsListener {
	final AccountSpecs owner;

	SlowRefreshListener(
			final AccountSpecs owner
	) {
		this.owner = owner;
	}

	@Override
	public void onNotify(final ContractChangeSource source) {
		owner.log("News Debug: Running Slow Refresh");
		AccountSpecs.refreshContracts(owner, source, false, false, true);
	}
}
