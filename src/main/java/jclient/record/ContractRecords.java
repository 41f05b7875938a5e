package jclient.record;

import jclient.Contract2;

/**
 * Questions about which market data records a contract can have.
 */
public final class ContractRecords {

    private ContractRecords() {
    }

    /**
     * Whether the contract can be charted: a valid, unexpired contract whose type has market
     * data.
     */
    public static boolean isChartable( Contract2 contract) {
        return contract != null && !Contract2.isInvalid( contract) && !contract.isExpired()
                && contract.getColumnFilter() != null && contract.getColumnFilter().supportsMarketData();
    }
}
