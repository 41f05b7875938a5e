package feature.pricehistory;

import jclient.Contract2;

import pelbetec.selection.SelectionEvent;

/**
 * The session's price history feature as a target of contracts: a contract added opens or
 * refreshes its price history, for the selection the contract came from.
 */
public interface PriceHistoryContractReceiver {

    void addContract(Contract2 contract, SelectionEvent source);
}
