package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.refstore.Channel;

import java.util.Map;

/**
 * Receiver of the reference data the analytics keep per channel: interest rate curves, dividends,
 * the channel chosen for each currency or contract, and the reference contracts picked for
 * contracts. Subclasses override the notices they follow; a notice a subclass does not handle is
 * only logged at debug level.
 */
public abstract class ReferenceListener {

    protected ReferenceListener() {
    }

    /** A currency's interest curve arrived or changed on the channel. */
    public void onInterestChanged(InterestRateValue curve, Channel channel) {
        unhandled("interest", curve == null ? null : curve.getCurrency(), channel);
    }

    /** A contract's dividends arrived or changed on the channel. */
    public void onDividendChanged(DividendEntry dividend, Channel channel) {
        unhandled("dividend", dividend, channel);
    }

    /** The channel the contract's dividends are taken from changed. */
    public void onDividendChannelChanged(ContractID contractId, Channel channel) {
        unhandled("dividend channel", contractId, channel);
    }

    /** The channel the currency's interest rates are taken from changed. */
    public void onInterestChannelChanged(Currency currency, Channel channel) {
        unhandled("interest channel", currency, channel);
    }

    /** Reference contracts were picked, keyed by the contract they stand in for. */
    public void onReferenceContractSelected(Map<ContractID, ContractID> references) {
        unhandled("reference contracts", references == null ? null : references.keySet(), null);
    }

    /** The channel the contract's prices are taken from changed. */
    public void onPriceChannelChanged(ContractID contractId, Channel channel) {
        unhandled("price channel", contractId, channel);
    }

    private void unhandled(String kind, Object key, Channel channel) {
        LogWriter.Debug(this, "reference notice not handled", kind, key, channel);
    }
}
