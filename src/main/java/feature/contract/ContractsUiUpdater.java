/*
 * Runnable that logs the size of a contract set and the count of its ultimate underlying conids,
 * then hands the set to AccountSpecs.updateUi for the owner.
 */
package feature.contract;

import feature.rss.newswire.ConidUtils;

import java.util.Set;

class ContractsUiUpdater implements Runnable {
	final ContractChangeSource source;
	final Set contracts;
	final AccountSpecs owner;

	ContractsUiUpdater(
			final AccountSpecs owner,
			final ContractChangeSource source,
			final Set contracts
	) {
		this.owner = owner;
		this.source = source;
		this.contracts = contracts;
	}

	@Override
	public void run() {
		// A disposed source cancels the update; a null source never does.
		if (this.source != null && this.source.isDisposed()) {
			return;
		}
		owner.log("Updating UI with", String.valueOf(this.contracts.size()), "contracts,",
				String.valueOf(ConidUtils.ultimateUnderlyings(this.contracts).size()),
				"ultimate underlying conids. Listener:" + AccountSpecs.listenerName(owner));
		AccountSpecs.updateUi(owner, this.contracts);
	}
}
