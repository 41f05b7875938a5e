package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice.PreferPriceMethod;
import com.ib.jolt.ref.price.MarkPriceType;

/**
 * The priced data of one option right at a time: the volatilities implied by its mid, bid, ask,
 * last and mark prices, and the underlying, dividend, forward, time and carry it was priced with.
 */
public class PriceData implements OptionPriceData {

    private final long time;
    private final PreferPriceMethod preferPriceMethod;
    private final ImpliedVolData mid;
    private final ImpliedVolData bid;
    private final ImpliedVolData ask;
    private final ImpliedVolData last;
    private final ImpliedVolData mark;
    private final double underPrice;
    private final ContractID underlyingId;
    private final double dividends;
    private final double forward;
    private final double timeToExpiry;
    private final double carry;
    private final MarkPriceType markPriceType;
    private final boolean regularTradingHours;
    private final boolean highPrecision;
    private boolean valid = true;

    public PriceData(long time, PreferPriceMethod preferPriceMethod, ImpliedVolData mid, ImpliedVolData bid,
            ImpliedVolData ask, ImpliedVolData last, ImpliedVolData mark, double underPrice, ContractID underlyingId,
            double dividends, double forward, double timeToExpiry, double carry, MarkPriceType markPriceType,
            boolean regularTradingHours, boolean highPrecision) {
        this.time = time;
        this.preferPriceMethod = preferPriceMethod;
        this.mid = mid;
        this.bid = bid;
        this.ask = ask;
        this.last = last;
        this.mark = mark;
        this.underPrice = underPrice;
        this.underlyingId = underlyingId;
        this.dividends = dividends;
        this.forward = forward;
        this.timeToExpiry = timeToExpiry;
        this.carry = carry;
        this.markPriceType = markPriceType;
        this.regularTradingHours = regularTradingHours;
        this.highPrecision = highPrecision;
    }

    public long getTime() {
        return time;
    }

    public PreferPriceMethod getPreferPriceMethod() {
        return preferPriceMethod;
    }

    public ImpliedVolData getMid() {
        return mid;
    }

    public ImpliedVolData getBid() {
        return bid;
    }

    public ImpliedVolData getAsk() {
        return ask;
    }

    public ImpliedVolData getLast() {
        return last;
    }

    public ImpliedVolData getMark() {
        return mark;
    }

    /** The volatility implied by the mid price; NaN when unknown. */
    public double getImpliedVolatility() {
        return vol(mid);
    }

    public double getBidVolatility() {
        return vol(bid);
    }

    public double getAskVolatility() {
        return vol(ask);
    }

    public double getUnderPrice() {
        return underPrice;
    }

    public ContractID getUnderlyingId() {
        return underlyingId;
    }

    public double getDividends() {
        return dividends;
    }

    public double getForward() {
        return forward;
    }

    public double getTimeToExpiry() {
        return timeToExpiry;
    }

    public double getCarry() {
        return carry;
    }

    public MarkPriceType getMarkPriceType() {
        return markPriceType;
    }

    public boolean isRegularTradingHours() {
        return regularTradingHours;
    }

    public boolean isHighPrecision() {
        return highPrecision;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** The mid implied volatility is the model value a curve fit takes. */
    @Override
    public double getValue() {
        return getImpliedVolatility();
    }

    /** The spread between the ask and bid implied volatilities; NaN when either is unknown. */
    @Override
    public double getSpread() {
        return getAskVolatility() - getBidVolatility();
    }

    /** Trading while the data is valid and the mark price is not frozen. */
    @Override
    public boolean isTrading() {
        return valid && (markPriceType == null || !markPriceType.isFrozen());
    }

    /** How far the last trade's volatility lies from the mid one; NaN when either is unknown. */
    @Override
    public double getMicroMarketImpact() {
        return Math.abs(vol(last) - vol(mid));
    }

    private static double vol(ImpliedVolData data) {
        return data == null ? Double.NaN : data.getVol();
    }

    @Override
    public String toString() {
        return "PriceData|" + time + "|mid=" + mid + "|bid=" + bid + "|ask=" + ask + "|last=" + last + "|und=" + underPrice;
    }
}
