package com.ib.nia.service.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.service.ConidSubscriptionService;
import com.ib.nia.service.ServiceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Subscribes to a set of contracts and hands each batch of newly subscribed contracts to its sink
 * in the order they came, without duplicates.
 */
public class ListSetService extends ConidSubscriptionService
{
    private final Consumer<? super List<ContractID>> sink;

    public ListSetService( Collection<ContractID> conids, Consumer<? super List<ContractID>> sink )
    {
        super( conids );
        this.sink = sink;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.LISTSET;
    }

    @Override
    public void onConidSubscribed( Collection<ContractID> conids ) {
        super.onConidSubscribed( conids );
        sink.accept( new ArrayList<>( new LinkedHashSet<>( conids ) ) );
    }
}
