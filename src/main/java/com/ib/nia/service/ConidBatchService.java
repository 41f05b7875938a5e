package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * Subscribes to the volatilities of a batch of contracts. A batch may carry the price the
 * volatilities are asked at (see VolatilityPriceService); a plain batch has none.
 */
public class ConidBatchService extends ConidSubscriptionService
{
    /** The price the volatilities are asked at; NaN for none. */
    private final double price;

    public ConidBatchService( Collection<ContractID> conids )
    {
        this( conids, Double.NaN );
    }

    @SuppressWarnings("deprecation")
    public ConidBatchService()
    {
        super();
        this.price = Double.NaN;
    }

    protected ConidBatchService( Collection<ContractID> conids, double price )
    {
        super( conids );
        this.price = price;
    }

    @Override
    public ServiceType getType() {
        return ServiceType.VOLATILITYPRICE;
    }

    /** True when the volatilities are asked at a given price. */
    public boolean hasPrice() {
        return !Double.isNaN( price );
    }

    /** The price the volatilities are asked at; NaN for none. */
    public double getPrice() {
        return price;
    }
}
