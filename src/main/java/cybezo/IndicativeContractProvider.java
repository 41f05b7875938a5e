package cybezo;

import jfix.ConidExchangePair;

/**
 * Looks up the indicative contract that stands in for a contract whose own data is not shown,
 * such as a continuous future.
 */
public interface IndicativeContractProvider {

    /**
     * Whether the contract needs an indicative contract for the purpose.
     *
     * @param pair the contract's conid and exchange
     * @param includeKnown whether a contract whose indicative contract is already known counts
     */
    boolean needsIndicativeContract(ConidExchangePair pair, boolean includeKnown, IndicativeDataContractMgr$IndicativeDataPurpose purpose);

    /** Asks for the indicative contract; the listener gets it when it arrives. */
    void requestIndicativeContract(ConidExchangePair pair, IndicativeContractListener listener);
}
