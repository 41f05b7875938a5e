package portfolio;

import java.util.List;

import jclient.Contract2;

/** The quantity the portfolio's order actions send their orders with. */
final class OrderQuantity {

    private OrderQuantity() {
    }

    /**
     * The quantity to send for the contracts: the quantity asked for (never below zero) while
     * every contract may take an order, else 0, which sends nothing.
     */
    static int computeQuantity(int quantity, List<Contract2> contracts) {
        if (contracts == null || contracts.isEmpty()) {
            return 0;
        }
        for (Contract2 contract : contracts) {
            if (!OrderEligibility.isEligible(contract)) {
                return 0;
            }
        }
        return Math.max(quantity, 0);
    }
}
