/*
 * Forwards each batch of contracts from the array callback to the static AccountSpecs.onContracts,
 * together with the client type fixed at construction, so one listener instance serves exactly one
 * client type.
 */
package feature.contract;

import jclient.IObservedEcClient;
import jclient.Contract2;

import trader.common.data.ContractArrayCallback;

/**
 * 接收合约数组并交给管理器处理
 */
class ContractArrayListener implements ContractArrayCallback {
    final IObservedEcClient.ClientType clientType;
    final AccountSpecs manager;

    ContractArrayListener(AccountSpecs manager, IObservedEcClient.ClientType clientType) {
        this.manager = manager;
        this.clientType = clientType;
    }

    @Override
    public void onContracts(Contract2[] contracts) {
        AccountSpecs.onContracts(this.manager, contracts, this.clientType);
    }

}
