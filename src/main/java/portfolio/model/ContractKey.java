/*
 * Keys each model position by the contract its getExchange method returns.
 */
package portfolio.model;

import jclient.Contract2;

/** Groups positions by contract. */
class ContractKey implements KeyFunction<Contract2> {

    @Override
    public Contract2 keyOf(ModelPosition item) {
        return item.getExchange();
    }
}
