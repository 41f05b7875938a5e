/*
 * On each change notification, logs a line and calls AccountSpecs.refreshContracts for the
 * notifying source with all three flags true.
 */
package feature.contract;

class FastRefreshListener implements ObservedContractsListener {
	final AccountSpecs owner;

	FastRefreshListener(
			final AccountSpecs owner
	) {
		this.owner = owner;
	}

	@Override
	public void onNotify(final ContractChangeSource source) {
		owner.log("News Debug: Running Fast Update");

		AccountSpecs.refreshContracts(owner, source, true, true, true);
	}
}
