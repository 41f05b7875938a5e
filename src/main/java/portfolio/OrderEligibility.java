package portfolio;

import jclient.Contract2;

/** Which contracts the portfolio's order actions may send orders for. */
final class OrderEligibility {

    private OrderEligibility() {
    }

    /**
     * Whether an order may be sent for the contract: it is known, valid, not expired, not
     * inactive and not restricted.
     */
    static boolean isEligible(Contract2 contract) {
        return contract != null && !contract.isEmpty() && contract.isTradable();
    }
}
