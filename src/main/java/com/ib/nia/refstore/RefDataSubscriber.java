package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.nia.model.data.DataModel;

import java.util.Set;
import java.util.function.Function;

/**
 * A model node that takes its reference data from the store: the contracts it needs, the price
 * and the data model of those contracts.
 */
public interface RefDataSubscriber {

    /** Maps a contract to its id. */
    Function<Contract, ContractID> TO_CONID = Contract::getConid;

    /** The ids of the contracts the node takes data for. */
    Set<ContractID> getContractIds();

    /** The last price of the node's contracts; null before any. */
    ContractPrice getContractPrice();

    /** The data model the prices are adjusted with; null when none. */
    DataModel getDataModel();
}
