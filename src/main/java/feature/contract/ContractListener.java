/*
 * Keeps the per-client-type contract maps in AccountSpecs in step with combo add and remove
 * events, and answers activity queries by asking the manager for that client type.
 */
package feature.contract;

import feature.rss.newswire.AwayConnectionListener;

import jclient.Contract2;
import jclient.ComboListener;
import jclient.IObservedEcClient;

/**
 * 合约管理下每一类合约的变化事件
 */
class ContractListener implements ComboListener {
    final AccountSpecs manager;

    ContractListener(AccountSpecs manager) {
        this.manager = manager;
    }

    @Override
    public void onAdded(Contract2 contract, IObservedEcClient.ClientType clientType) {
        // put returns the previous value, so null means the contract was new; a duplicate add
        // swaps in a fresh AwayConnectionListener without firing onContractAdded again.
        if (this.manager.getContractMap(clientType).put(contract, new AwayConnectionListener(contract)) == null) {
            this.manager.onContractAdded(clientType);
        }

    }

    @Override
    public void onRemoved(Contract2 contract, IObservedEcClient.ClientType client) {
        // The manager is only notified when a mapping actually existed; removing an unknown
        // contract does nothing.
        if (this.manager.getContractMap(client).remove(contract) != null) {
            AccountSpecs.onContractRemoved(this.manager);
        }

    }

    @Override
    public boolean isActive(IObservedEcClient.ClientType clientType) {
        return this.manager.isActive(clientType);
    }

}
