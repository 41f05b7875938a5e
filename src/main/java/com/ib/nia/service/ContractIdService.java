package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Subscribes to the data of one contract, fixed at construction.
 */
public class ContractIdService extends Subscriber
{
    private final ContractID conid;

    public ContractIdService( ContractID conid )
    {
        super();
        this.conid = conid;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.CONID;
    }

    public ContractID getConid() {
        return conid;
    }
}
