package feature.marketdata;

import jclient.Contract2;

/**
 * What a news view is asked to show a story for: the contract the story was opened from. NONE
 * asks for the story alone.
 */
public final class MarketDataRequest {

    /** The request of no contract. */
    public static final MarketDataRequest NONE = new MarketDataRequest(null);

    private final Contract2 contract;

    public MarketDataRequest(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract the story is shown for; null for none. */
    public Contract2 getContract() {
        return contract;
    }

    public boolean hasContract() {
        return contract != null;
    }
}
