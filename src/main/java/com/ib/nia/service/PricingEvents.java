/*
 * Declares the callbacks a pricing subscriber implements. ServiceHub.register adds the subscriber
 * to a copy-on-write list that the service notifies, and close on the returned PricingService
 * removes it, so notices keep coming until then. None of the methods has a default, so an
 * implementer must handle every notice.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.List;
import java.util.Map;

/**
 * The notices the pricing service gives its subscriber: reference data per channel, channel
 * changes, customized prices, yields and reference contracts.
 */
public interface PricingEvents {

    /**
     * The first five methods have the same signatures as the notices of ReferenceListener.
     */
    void onInterestChanged(InterestRateValue curve, Channel channel);

    void onDividendChanged(DividendEntry dividend, Channel channel);

    void onDividendChannelChanged(ContractID contractId, Channel channel);

    void onInterestChannelChanged(Currency currency, Channel channel);

    void onReferenceContractSelected(Map<ContractID, ContractID> references);

    void onTaxAdjustedDividendUsageChanged(boolean useTaxAdjustment);

    void onVolCurveChannelChanged(VolCurveKey curveKey, Channel channel, Channel.Mode mode);

    /**
     * Takes the same three mode maps as VolCurveChannelAdapter: per contract, per curve key and
     * per batch contract, plus the contract whose change caused the notice.
     */
    void onBatchVolCurveChannelChanged(Map<ContractID, ChannelMode> contractModes,
            Map<VolCurveKey, ChannelMode> curveModes, Map<ContractID, Channel.Mode> batchModes, ContractID contractId);

    void onUndPriceCustomized(Map<ContractID, DataSnapshot> contractData);

    void onUnderlyingYieldChanged(Map<ContractID, InterestRate> yieldMap);

    void onReferenceListArrived(ContractID contractId, List<FutureContract> referenceList);
}
