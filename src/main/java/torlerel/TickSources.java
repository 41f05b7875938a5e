package torlerel;

import jclient.Contract2;
import jclient.ContractUtils;

/**
 * Where subscribers ask for the page cache ticks (dividends and prices by view) of a contract.
 */
public class TickSources {

    /** Subscribes the contract's page cache for the subscriber; nothing for contracts without one. */
    public void request(Contract2 contract, TickSubscriber subscriber) {
        ContractUtils utils = Contract2.isNull(contract) ? null : contract.getContractUtils();
        if (utils == null || utils.getTickSource() == null) {
            return;
        }
        utils.getTickSource().subscribe(contract, subscriber);
    }

    public void cancel(Contract2 contract, TickSubscriber subscriber) {
        ContractUtils utils = Contract2.isNull(contract) ? null : contract.getContractUtils();
        if (utils == null || utils.getTickSource() == null) {
            return;
        }
        utils.getTickSource().unsubscribe(contract, subscriber);
    }
}
