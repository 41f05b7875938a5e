package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * Subscribes to the data of a collection of contracts, fixed at construction.
 */
public class ConidCollectionService extends ConidSubscriptionService
{
    public ConidCollectionService( Collection<ContractID> conids )
    {
        super( conids );
    }

    @Override
    public ServiceType getType() {
        return ServiceType.CONIDCOLLECTION;
    }
}
