package com.ib.nia.service.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.service.ConidSubscriptionService;
import com.ib.nia.service.ServiceType;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Subscribes to a set of contracts and hands each batch of newly subscribed contracts to its sink,
 * sorted and without duplicates.
 */
public class TreeSetService extends ConidSubscriptionService
{
    private final Consumer<? super NavigableSet<ContractID>> sink;

    public TreeSetService( Collection<ContractID> conids, Consumer<? super NavigableSet<ContractID>> sink )
    {
        super( conids );
        this.sink = sink;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.TREESET;
    }

    @Override
    public void onConidSubscribed( Collection<ContractID> conids ) {
        super.onConidSubscribed( conids );
        sink.accept( new TreeSet<>( conids ) );
    }
}
