package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.MarketData;

/**
 * A subscriber to the market data of one contract. The service hands each batch of updates to
 * onData.
 */
public abstract class DataSubscriber extends ConidSubscriptionService {

    public DataSubscriber(ContractID conid) {
        super(conid);
    }

    @Override
    public ServiceType getType() {
        return ServiceType.FEED;
    }

    /**
     * @param items the updates of the batch, possibly of other contracts too
     */
    public abstract void onData(MarketData[] items);
}
