package feature.company.fundamentals;

import jclient.Contract2;

/**
 * Which contracts have company fundamentals and events: stocks, and derivatives whose underlying
 * is a stock, stand for a company.
 */
public class Coverage {

    public boolean covers(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        if (contract.isStock()) {
            return true;
        }
        Contract2 underlying = contract.getUnderlying();
        return !Contract2.isNull(underlying) && underlying.isStock();
    }
}
