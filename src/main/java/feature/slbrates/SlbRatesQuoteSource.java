/*
 * Contract provider that reads its SlbRatesTab's contract through SlbRatesTab.contractOf on every
 * call, so it always follows the tab's current contract.
 */
package feature.slbrates;

import jclient.Contract2;

import trader.common.ContractProvider;

/**
 * SlbRatesQuoteSource supplies the contract of the owning tab
 */
class SlbRatesQuoteSource implements ContractProvider {

    final SlbRatesTab owner;

    SlbRatesQuoteSource( SlbRatesTab slbratestab) {
        owner = slbratestab;
    }

    @Override
    public Contract2 getContract() {
        return SlbRatesTab.contractOf( owner);
    }
}
