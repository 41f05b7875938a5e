package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Market data of a contract cached for the model: the adjustment its prices get before pricing.
 */
public class CachedContractData implements DataModel {

    private final ContractID contractId;
    private final DataSnapshot adjustment;

    /**
     * @param adjustment the change applied to prices; null leaves prices as they are
     */
    public CachedContractData(ContractID contractId, DataSnapshot adjustment) {
        this.contractId = contractId;
        this.adjustment = adjustment;
    }

    public ContractID getContractId() {
        return contractId;
    }

    public DataSnapshot getAdjustment() {
        return adjustment;
    }

    /** The price with the adjustment applied; NaN stays NaN. */
    @Override
    public double adjustPrice(double price) {
        if (adjustment == null || Double.isNaN(price)) {
            return price;
        }
        return adjustment.apply(price);
    }

    /** Same as adjustPrice. */
    public double a(double price) {
        return adjustPrice(price);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "|" + contractId + "|" + adjustment;
    }
}
