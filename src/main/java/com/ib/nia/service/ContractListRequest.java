package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * A one-off request for the data of a list of contracts; the list may be empty.
 */
public class ContractListRequest extends ConidSubscriptionService
{
    public ContractListRequest( Collection<ContractID> conids )
    {
        super( conids );
    }

    @SuppressWarnings("deprecation")
    public ContractListRequest()
    {
        super();
    }

    @Override
    public ServiceType getType() {
        return ServiceType.CONTRACTLISTREQUEST;
    }
}
