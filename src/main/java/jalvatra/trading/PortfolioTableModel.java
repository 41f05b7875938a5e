package jalvatra.trading;

import jclient.Contract2;

/**
 * Which contracts the portfolio risk tables can carry a row for.
 */
public final class PortfolioTableModel {

    private PortfolioTableModel() {
    }

    /**
     * Whether the contract can be shown and analysed: a valid contract with a contract id that has
     * not expired.
     */
    public static boolean isUsable(Contract2 contract) {
        return Contract2.isValid(contract) && contract.getConid() > 0 && !contract.isExpired();
    }
}
