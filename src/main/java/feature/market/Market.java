package feature.market;

import jclient.Contract2;

/** The market a contract trades in, as far as the counting of sizes goes. */
public class Market {

    private final Contract2 contract;

    public Market(Contract2 contract) {
        this.contract = contract;
    }

    /** How the market counts sizes of the contract: with decimals for crypto, currency pairs and funds. */
    public MarketContract getMarketContract() {
        if (contract != null && (contract.isCrypto() || contract.isForex() || contract.isFund())) {
            return new DecimalContract(contract);
        }
        return new MarketContract(contract);
    }

    /** Whether the market quotes yields with prices: the bond market. */
    public boolean isYield() {
        return contract != null && contract.isBond();
    }
}
