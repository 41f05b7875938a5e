package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.FeedData;

import java.util.Map;

/**
 * A subscription to the feed prices of one contract (e.g. an underlying). The service hands each
 * new set of prices to onData.
 */
public abstract class FeedRequest extends ConidSubscriptionService {

    public FeedRequest(ContractID conid) {
        super(conid);
    }

    @Override
    public ServiceType getType() {
        return ServiceType.FEED;
    }

    /**
     * @param data the latest feed price of each contract, by contract
     */
    public abstract void onData(Map<ContractID, FeedData> data);
}
