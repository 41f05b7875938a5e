/*
 * Runnable that schedules a tab refresh, stores copies of the tab's current strike and exchange
 * selections in the shared config caches under the contract id, and then broadcasts the tab's
 * content on the event bus.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

class SaveTask implements Runnable {

	final VolatilityLabTab presenter;

	SaveTask(VolatilityLabTab presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.scheduleRefresh();
		Contract2 contract = presenter.getModel().getContract();
		StrikeSelectionSetting strikeSelectionSetting = presenter.getContent().getStrikeSelectionSetting();
		if (!Contract2.isEmpty(contract) && (strikeSelectionSetting != null)) {
			// A fresh copy is cached rather than the live setting, so later edits on the tab don't
			// alter the stored entry; nothing is stored while the contract is empty.
			StrikeSelectionSetting clone = new StrikeSelectionSetting();
			clone.updateFrom(strikeSelectionSetting);
			presenter.getConfig().getStrikeCacheMap().put(contract.getConid(), clone);
		}

		ExchangeSelectionSetting exchangeSelectionSetting = presenter.getContent().getExchangeSelectionSetting();
		if (!Contract2.isEmpty(contract) && (exchangeSelectionSetting != null)) {
			ExchangeSelectionSetting clone = new ExchangeSelectionSetting();
			clone.updateFrom(exchangeSelectionSetting);
			presenter.getConfig().getExchangeCacheMap().put(contract.getConid(), clone);
		}
		// Posted after both caches are updated; VolatilityLabTab.handlePayloadEvent merges this
		// content into a receiving tab and refreshes it when the merge reports a change.
		presenter.postEvent(new ContentChangedEvent(presenter.getWinTab().getSettings(), presenter.getContent()));
	}
}
