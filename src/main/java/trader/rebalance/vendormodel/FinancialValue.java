package trader.rebalance.vendormodel;

/** Told of the server's answer to a request to sign a marketplace link. */
public interface FinancialValue {
    void handleResponse(FixMarketplaceURLSignResponse response);

    void handleError(String error);
}
