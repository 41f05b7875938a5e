package feature.optionexercise.ui.details;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

import jclient.Contract2;

class RalroLiaCallback implements RequestCallback {
    final Contract2 contract;
    final PricingLoader owner;

    RalroLiaCallback(PricingLoader owner, Contract2 contract) {
        this.owner = owner;
        this.contract = contract;
    }

    @Override
    public void onResult(TradingHours hours) {
        String[] flags = PercentLookupImpl.flags();
        // A null result is ignored here; liquid hours are cleared only through onFailure.
        if (hours != null) {
            PricingLoader loader = this.owner;
            if (flags == null) {
                // Ignore answers for a contract that is no longer shown
                if (PricingLoader.getContract(loader) != this.contract) {
                    return;
                }

                loader = this.owner;
            }

            PricingLoader.applyRalroLia(loader, hours);
        }
    }

    @Override
    public void onFailure() {
        PricingLoader.getLog().info("RalroLia query failed for {}", this.contract);
        // A failure is logged and applied as null hours, as in onResult only while
        // the contract is still the one shown.
        if (PricingLoader.getContract(this.owner) != this.contract) {
            return;
        }
        PricingLoader.applyRalroLia(this.owner, (TradingHours) null);
    }
}
