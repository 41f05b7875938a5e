package feature.reuters2.fundamentals;

import feature.company.ratios.RatingsSource;

import jclient.Contract2;

/**
 * The answer of a fundamentals fetch for a contract: processing it shows the ratios in the panel
 * that asked, unless the panel moved on to another contract meanwhile.
 */
class FetchSignal {

    private final FundamentalsPanel panel;
    private final Contract2 contract;
    private final RatingsSource ratings;

    FetchSignal(FundamentalsPanel panel, Contract2 contract, RatingsSource ratings) {
        this.panel = panel;
        this.contract = contract;
        this.ratings = ratings;
    }

    Contract2 getContract() {
        return contract;
    }

    RatingsSource getRatings() {
        return ratings;
    }

    /** Shows the fetched ratios. */
    void process() {
        if (Contract2.isSame(contract, panel.getContract())) {
            panel.showRatings(ratings);
        }
    }
}
