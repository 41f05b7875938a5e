package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;

import java.util.Map;

/**
 * A subscription to the model prices and greeks of the options of one contract. The service hands
 * each new set of priced options to onData.
 */
public abstract class AdjustedRequest extends ConidSubscriptionService {

    public AdjustedRequest(ContractID conid) {
        super(conid);
    }

    @Override
    public ServiceType getType() {
        return ServiceType.ADJUSTED;
    }

    /**
     * @param entries the latest priced entry of each option, by contract
     */
    public abstract void onData(Map<ContractID, AdjustedEntry> entries);
}
