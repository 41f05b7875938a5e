package feature.description;

import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatiosCallback;

import jclient.Contract2;

/**
 * Receives the company information of the described contract: its ratios become the loader's
 * ratios source, and the description is shown again when they or the company texts arrive.
 */
class CompanyInfoListener implements RatiosCallback {

    final DescriptionLoader owner;

    CompanyInfoListener(DescriptionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onRatiosLoaded(Contract2 contract, RatingsSource ratios) {
        if (!isShown(contract)) {
            return;
        }
        DescriptionLoader.setRatiosOf(owner, ratios);
        DescriptionLoader.notifyClearOf(owner);
    }

    @Override
    public void onTextLoaded(Contract2 contract, String text) {
        if (isShown(contract)) {
            DescriptionLoader.notifyClearOf(owner);
        }
    }

    @Override
    public void onRatiosChanged(Contract2 contract, RatingsSource ratios) {
        if (!isShown(contract)) {
            return;
        }
        DescriptionLoader.setRatiosOf(owner, ratios);
        DescriptionLoader.notifyClearOf(owner);
    }

    @Override
    public void onTextChanged(Contract2 contract, String text) {
        onTextLoaded(contract, text);
    }

    /** Answers for a contract the loader no longer describes are dropped. */
    private boolean isShown(Contract2 contract) {
        FinancialValue state = DescriptionLoader.getStateOf(owner);
        return state != null && contract != null && state.getContract() != null
                && state.getContract().getConid() == contract.getConid();
    }
}
