/*
 * Same as FastRefreshListener except that the last refreshContracts flag is false; the first two
 * stay true on every notification.
 */
package feature.contract;

class FastRefreshNoEnrichListener implements ObservedContractsListener {
	final AccountSpecs owner;

	FastRefreshNoEnrichListener(
			final AccountSpecs owner
	) {
		this.owner = owner;
	}

	@Override
	public void onNotify(final ContractChangeSource source) {
		owner.log("News Debug: Running Fast Update no Enrichment");

		AccountSpecs.refreshContracts(owner, source, true, true, false);
	}
}
