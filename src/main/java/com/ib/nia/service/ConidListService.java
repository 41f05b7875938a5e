package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * Subscribes to the data of a fixed list of contracts.
 */
public class ConidListService extends ConidSubscriptionService
{
    public ConidListService( Collection<ContractID> conids )
    {
        super( conids );
    }

    @Override
    public ServiceType getType() {
        return ServiceType.CONIDLIST;
    }
}
