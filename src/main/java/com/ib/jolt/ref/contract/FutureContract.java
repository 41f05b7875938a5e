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

    private String secType = "FUT";
    private boolean rth;

    /**
     * A future as a contract list names it: its description as symbol, the security type and
     * whether it trades in regular hours only.
     */
    public FutureContract(ContractID conid, String description, jfix.ColumnFilter secType, Currency currency, boolean rth,
            Contract underlying, java.math.BigDecimal multiplier, Expiry lastTradingDay, String tradingClass) {
        this(conid, description, currency, tradingClass, underlying, lastTradingDay,
                multiplier == null ? null : multiplier.doubleValue());
        this.secType = secType == null ? this.secType : secType.getCode();
        this.rth = rth;
    }

    /** The security type code, FUT unless a contract list gave another. */
    public String getSecType() { return secType; }

    /** Whether the future trades in regular hours only. */
    public boolean isRth() { return rth; }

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
