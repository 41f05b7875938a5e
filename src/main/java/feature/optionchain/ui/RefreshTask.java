/*
 * Rebuilds the chain for the tab's current underlying. With a non-empty underlying, it sets that
 * underlying on the data model and swaps in a fresh model built from the panel's data context and
 * selection, then reselects the tab's orders if they belong to that underlying. Without an
 * underlying, it loads the content's underlying pairs asynchronously. If there are no pairs
 * either, it makes the facade's current instrument the selected instrument and shows it.
 */
package feature.optionchain.ui;

import feature.optionchain.OptionChainFacade;

import java.util.Collection;

import jclient.Instrument2;

import jsecdef.OrderBatch;

import belvalio.UnderlyingPairs;

import jutils.StringUtils;

import trader.common.AsyncLoader;
import trader.option.data.OptionDataModel;

import twslaunch.jutils.CollectionUtils2;

class RefreshTask implements Runnable {
	final OptionChainContext owner;

	RefreshTask(OptionChainContext optionChainContext) {
		this.owner = optionChainContext;
	}

	@Override
    public void run() {
		StringUtils[] flags = StartupFlags.flags();
		UnderlyingPairs group = this.owner.facade().content().underlyingPairs();
		Instrument2 instr = this.owner.facade().tabState().underlying();
		boolean done = Instrument2.isEmpty(instr);
		
		if (flags == null) {
			if (!done) {
				OptionChainContext.dataModel(this.owner).setUnderlyings(StringUtils.asList(new Instrument2[]{instr}));
				// The underlyings are set on the old model before it is replaced. Later readers of
				// the panel's data model, such as OptionChainHost.isLoaded, then see the new
				// instance.
				OptionChainContext.setDataModel(this.owner, OptionDataModel.create(OptionChainContext.dataContext(this.owner), OptionChainContext.selection(this.owner)));

				// An empty selection is cleared and ends the run without looking at orders.
				if (OptionChainContext.selection(this.owner).isEmpty()) {
					OptionChainContext.selection(this.owner).clear();
					return;
				}

				OrderBatch orders = this.owner.facade().tabState().orders();
				// Only the first order's contract id is compared with the underlying's. For
				// example, if the first order has a different contract id, the whole selection is
				// cleared.
				if (orders == null || orders.size() <= 0) {
					OptionChainContext.selection(this.owner).clear();
				} else if (StringUtils.equal(instr.contractId(), orders.get(0).contractId())) {
					// the orders belong to the current underlying
					OptionChainContext.selection(this.owner).select(orders);
				} else {
					OptionChainContext.selection(this.owner).clear();
				}
				return;
			}
			// The pairs' underlyings go to AsyncLoader.load with an ActionHelper built from this
			// task, and the run ends here without touching the selected instrument.
			if (!CollectionUtils2.isEmpty((Collection) group)) {
				AsyncLoader.load(group.underlyings(), false, new ActionHelper(this));
				return;
			}
			OptionChainFacade facade = this.owner.facade();
			// With no underlying and no pairs, the run continues only if the facade's current
			// instrument is defined.
			done = Instrument2.isUndefined(facade.currentInstrument());
		}
		if (done)
			return;
		
		OptionChainFacade facade = this.owner.facade();
		facade.tabState().setSelectedInstrument(this.owner.facade().currentInstrument());
		this.owner.showUnderlying(this.owner.facade().currentInstrument());
	}
}
