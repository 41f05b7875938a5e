package jalrorio.data;

import jalrorio.ConidExchangeComboKey;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Answers a combo request that went through a contract lookup. A derivative or combo found is
 * requested as a combo in turn; other contracts go to the callback. With avoidSecondary, a
 * contract whose listing exchange is not the one the key names (a secondary listing) is refused.
 */
public class secondaryOfferingsKey {
    final ComboCache owner;
    final DataCallback callback;
    final boolean avoidSecondary;

    secondaryOfferingsKey(ComboCache owner, DataCallback callback, boolean avoidSecondary) {
        this.owner = owner;
        this.callback = callback;
        this.avoidSecondary = avoidSecondary;
    }

    /** The key's contract was found. */
    public void onResolved(ConidExchangeComboKey key, Contract2 contract) {
        if (avoidSecondary && key != null && StringUtils.hasText(key.getListingExchange())
                && !StringUtils.safeEquals(key.getListingExchange(), contract.getListingExchange())) {
            callback.onError("Secondary listing of " + contract.getSymbol() + " on " + contract.getListingExchange());
            return;
        }
        if (key != null && (contract.getSecType() != null && (contract.getSecType().isDerivative() || contract.getSecType().isCombo()))) {
            key.setSecType(contract.getSecType());
            if (contract.getComboLegs() != null) {
                key.setComboLegs(contract.getComboLegs());
            }
            owner.requestCombo(key, avoidSecondary, false, callback);
            return;
        }
        callback.onContract(contract);
    }

    public void onError(String message) {
        callback.onError(message);
    }
}
