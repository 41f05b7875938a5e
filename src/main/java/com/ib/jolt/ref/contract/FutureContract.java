package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

/**
 * A future: last trading day and multiplier on top of the contract fields.
 */
public class FutureContract extends DervContract {

    private static final long serialVersionUID = 1L;

    private final Expiry lastTradingDay;
    private final Double multiplier;
    private volatile double price = Double.NaN;

    public FutureContract(ContractID conid, String symbol, Currency currency, String tradingClass, Contract underlying,
            Expiry lastTradingDay, Double multiplier) {
        super(conid, symbol, AssetType.FUT, currency, tradingClass, underlying);
        this.lastTradingDay = lastTradingDay;
        this.multiplier = multiplier;
    }

    public Expiry getLastTradingDay() { return lastTradingDay; }

    public Double getMultiplier() { return multiplier; }

    /** The last price seen for the future. */
    public double getPrice() { return price; }

    public void updatePrice(double price) { this.price = price; }

    @Override
    public String serialize() {
        return super.serialize() + SEP + (lastTradingDay == null ? "" : lastTradingDay.toYYYYMMDDhhmmss()) + SEP + (multiplier == null ? "" : multiplier);
    }

    static FutureContract parse(ContractID id, String symbol, Currency ccy, String tc, String[] p, int i) {
        String m = field(p, i + 1);
        return new FutureContract(id, symbol, ccy, tc, null, Expiry.valueOf(field(p, i)), m.isEmpty() ? null : Double.valueOf(m));
    }

    /** The symbol with the last trading day, as the future is listed. */
    public String getLabel() { return getSymbol() + " " + (lastTradingDay == null ? "" : lastTradingDay.toYYYYMMDD()); }
}
