package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.PricingModel;

/**
 * A request for the pricing model of one contract (e.g. an option). The service hands the model
 * it built for the contract to onModel; the request ends when it is cancelled.
 */
public abstract class ModelRequest extends ConidSubscriptionService {

    public ModelRequest(ContractID conid) {
        super(conid);
    }

    @Override
    public ServiceType getType() {
        return ServiceType.MDLNAV;
    }

    /**
     * @param model the pricing model of the contract
     */
    public abstract void onModel(PricingModel model);
}
