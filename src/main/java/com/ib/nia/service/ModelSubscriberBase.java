package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.List;
import java.util.Map;

/**
 * Receiver of what the pricing model publishes besides the reference data: the channels its
 * volatility curves are taken from, customized underlying prices, underlying yields, the reference
 * futures of a contract and the dividend tax setting. Subclasses override the notices they follow;
 * a notice a subclass does not handle is only logged at debug level.
 */
public abstract class ModelSubscriberBase extends ReferenceListener implements PricingEvents {

    protected ModelSubscriberBase() {
    }

    /** The model switched between tax adjusted and plain dividends. */
    public void onTaxAdjustedDividendUsageChanged(boolean useTaxAdjustment) {
        unhandled("tax adjusted dividends", Boolean.valueOf(useTaxAdjustment));
    }

    /** The channel and mode the curve is computed on changed. */
    public void onVolCurveChannelChanged(VolCurveKey curveKey, Channel channel, Channel.Mode mode) {
        unhandled("vol curve channel", curveKey);
    }

    /**
     * The modes changed: per contract, per curve key and per batch contract. The contract id names
     * the contract whose change caused the notice, or null for a full update.
     */
    public void onBatchVolCurveChannelChanged(Map<ContractID, ChannelMode> contractModes,
            Map<VolCurveKey, ChannelMode> curveModes, Map<ContractID, Channel.Mode> batchModes, ContractID contractId) {
        unhandled("vol curve channel batch", contractId);
    }

    /** Underlying prices the user customized, by contract. */
    public void onUndPriceCustomized(Map<ContractID, DataSnapshot> contractData) {
        unhandled("customized prices", contractData == null ? null : contractData.keySet());
    }

    /** Yields of underlyings, by contract. */
    public void onUnderlyingYieldChanged(Map<ContractID, InterestRate> yieldMap) {
        unhandled("underlying yields", yieldMap == null ? null : yieldMap.keySet());
    }

    /** The futures a contract can take its reference price from. */
    public void onReferenceListArrived(ContractID contractId, List<FutureContract> referenceList) {
        unhandled("reference list", contractId);
    }

    private void unhandled(String kind, Object key) {
        LogWriter.Debug(this, "model notice not handled", kind, key);
    }
}
