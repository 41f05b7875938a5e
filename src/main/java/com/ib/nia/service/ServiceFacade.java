package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.ControlBus;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.DividendPresetMessage;
import com.ib.nia.control.message.InterestPresetMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.control.message.RequestDataAction;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.PriceOffset;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelKind;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The requests the volatility views make of the analytics service: saved rates and dividends,
 * channel and mode switches, pushed and refitted curves, yields, price offsets, reference
 * contracts and pacing limits. Reference data and channel changes go as their messages over the
 * control bus, the curve modes through the channel service, the other requests as actions.
 */
public class ServiceFacade implements ServicePacingControlIf {

    private final ControlBus bus;
    private final RefStoreListener source;
    private final AtomicLong sequence;
    private final VolCurveChannelService channels;
    private final Map<PacingType, Long> pacingLimits = new EnumMap<>(PacingType.class);
    private final Map<ContractID, PriceOffset> priceOffsets = new HashMap<>();

    public ServiceFacade(ControlBus bus, RefStoreListener source, AtomicLong sequence, VolCurveChannelService channels) {
        this.bus = bus;
        this.source = source;
        this.sequence = sequence;
        this.channels = channels;
    }

    /** Saves the rate curve on the channel. */
    public void saveInterestRate(InterestRateValue value, ChannelKind channel) {
        send(new InterestPresetMessage(next(), source, value, channel.channel()));
    }

    /** Saves the dividend on the channel. */
    public void saveDividend(DividendEntry value, ChannelKind channel) {
        send(new DividendPresetMessage(next(), source, value, channel.channel()));
    }

    /** Sets the yield (a factor) the underlying's prices are computed with. */
    public void setYield(ContractID contractId, Double yield) {
        action("yield#" + contractId + "#" + yield);
    }

    /** Sets the rate curve the contract's prices are computed with, on the manual channel. */
    public void setRate(ContractID contractId, InterestRate rate) {
        send(new InterestPresetMessage(next(), source, rate, ChannelKind.MANUAL.channel()));
        action("rate#" + contractId);
    }

    /** Takes the currency's rates from the channel. */
    public void setInterestRateChannel(Currency currency, ChannelKind channel) {
        ChannelChangeMessage msg = new ChannelChangeMessage(next(), source);
        msg.setInterest(currency, channel.channel());
        send(msg);
    }

    /** Takes the contract's dividends from the channel. */
    public void setDividendChannel(ContractID contractId, ChannelKind channel) {
        ChannelChangeMessage msg = new ChannelChangeMessage(next(), source);
        msg.setDividend(contractId, channel.channel());
        send(msg);
    }

    /** Takes the underlying's prices from the reference contract. */
    public void selectReferenceContract(ContractID underlyingId, ContractID referenceId) {
        action("reference#" + underlyingId + "#" + referenceId);
    }

    /** Computes the curve of the key on the channel in the mode. */
    public void switchChannel(VolCurveKey key, Channel channel, Channel.Mode mode) {
        channels.publishWildCardMode(key, channel, mode);
    }

    /** Computes the curve of the key on the channel of the kind in the mode. */
    public void switchChannel(VolCurveKey key, ChannelKind channel, Channel.Mode mode) {
        switchChannel(key, (Channel) channel.channel(), mode);
    }

    /** Computes the contract's curves on the channel in the mode. */
    public void switchChannel(ContractID contractId, Channel channel, Channel.Mode mode) {
        channels.publishChannelMode(contractId, channel, mode);
    }

    /** Computes the underlying's curves in the mode, on their channel. */
    public void switchMode(ContractID contractId, Channel.Mode mode) {
        channels.publishMode(contractId, mode);
    }

    /** Sends the curve the user drew. */
    public void pushCurve(VolatilityCurve curve) {
        action("push#" + curve.getKey() + "#" + curve.getUnit() + "#" + curve.getImpliedVols());
    }

    /** Stores the current model curve of the key in the curve history. */
    public void saveCurve(DataKey key) {
        action("save#" + key);
    }

    /** Fits the model curve of the key again. */
    public void refit(DataKey key) {
        action("refit#" + key);
    }

    /** Sets the price offset of the underlying; null clears it. */
    public void setPriceOffset(ContractID contractId, PriceOffset offset) {
        synchronized (priceOffsets) {
            if (offset == null) {
                priceOffsets.remove(contractId);
            } else {
                priceOffsets.put(contractId, offset);
            }
        }
        action("offset#" + contractId + (offset == null ? "" : "#" + offset.getKind() + "#" + offset.getValue()));
    }

    @Override
    public void setPacingLimit(PacingType type, long limit) {
        synchronized (pacingLimits) {
            pacingLimits.put(type, Long.valueOf(limit));
        }
        action("pacing#" + type + "#" + limit);
    }

    /** @return the limit set for the type; -1 when none is set */
    @Override
    public long getPacingLimit(PacingType type) {
        synchronized (pacingLimits) {
            Long limit = pacingLimits.get(type);
            return limit == null ? -1 : limit.longValue();
        }
    }

    private long next() {
        return sequence.incrementAndGet();
    }

    private void action(String payload) {
        send(new RequestDataAction(next(), source, payload));
    }

    private void send(QueueMessage message) {
        LogWriter.Debug(this, "Request", message);
        bus.send(message);
    }
}
