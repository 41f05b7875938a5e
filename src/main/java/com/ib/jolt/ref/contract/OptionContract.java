/*
 * Holds the terms of an option or warrant and writes them to, or reads them from, the
 * pipe-separated text of Contract. serialize appends eight fields after the base ones: strike,
 * right, last trading day, real expiration, exercise style, option style, premium type and
 * multiplier. parse reads them in that order from index i and leaves each blank field as NaN or
 * null.
 */
package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

/**
 * An option or warrant: strike, right, expiries, exercise and premium style, multiplier.
 */
public class OptionContract extends DervContract {

    private static final long serialVersionUID = 1L;

    /** When the option may be exercised. */
    public enum ExStyle { AMERICAN, EUROPEAN }

    /** Option on a stock or index (VOP) or on a future (FOP). */
    public enum OptStyle { VOP, FOP }

    /** Premium paid up front (STOCKSTYLE) or margined like a future (FUTSTYLE). */
    public enum PremiumType { STOCKSTYLE, FUTSTYLE }

    public enum Right {
        CALL, PUT;

        public char toChar() { return this == CALL ? 'C' : 'P'; }

        /** 'C'/'P', "CALL"/"PUT"; anything else gives null. */
        public static Right of(String text) {
            // Only the first non-blank character counts, in either case, so "call", "C" and "Put"
            // all parse, and the CALL or PUT that serialize writes round-trips.
            if (text == null || text.trim().isEmpty()) return null;
            char c = Character.toUpperCase(text.trim().charAt(0));
            return c == 'C' ? CALL : (c == 'P' ? PUT : null);
        }
    }

    private final double strike;
    private final Right right;
    private final Expiry lastTradingDay;
    private final Expiry realExpiration;
    private final ExStyle exStyle;
    private final OptStyle optStyle;
    private final PremiumType premiumType;
    private final Double multiplier;

    public OptionContract(AssetType type, ContractID conid, String symbol, Currency currency, String tradingClass, Contract underlying,
            double strike, Right right, Expiry lastTradingDay, Expiry realExpiration, ExStyle exStyle, OptStyle optStyle,
            PremiumType premiumType, Double multiplier) {
        super(conid, symbol, type, currency, tradingClass, underlying);
        this.strike = strike;
        this.right = right;
        this.lastTradingDay = lastTradingDay;
        // Without a separate real expiration, the option is taken to expire on its last trading
        // day, so getRealExpiration is non-null whenever the last trading day is.
        this.realExpiration = realExpiration == null ? lastTradingDay : realExpiration;
        this.exStyle = exStyle;
        this.optStyle = optStyle;
        this.premiumType = premiumType;
        this.multiplier = multiplier;
    }

    public double getStrike() { return strike; }
    public Right getRight() { return right; }
    public boolean isPut() { return right == Right.PUT; }
    public Expiry getLastTradingDay() { return lastTradingDay; }
    /** When the option really expires, which may differ from its last trading day. */
    public Expiry getRealExpiration() { return realExpiration; }
    public ExStyle getExStyle() { return exStyle; }
    public OptStyle getOptStyle() { return optStyle; }
    public PremiumType getPremiumType() { return premiumType; }
    public Double getMultiplier() { return multiplier; }

    @Override
    public String serialize() {
        // Null fields are written as empty text, which parse turns back into null; a NaN strike is
        // written as NaN and read back by Double.parseDouble.
        return super.serialize() + SEP + strike + SEP + (right == null ? "" : right) + SEP
                + (lastTradingDay == null ? "" : lastTradingDay.toYYYYMMDDhhmmss()) + SEP
                + (realExpiration == null ? "" : realExpiration.toYYYYMMDDhhmmss()) + SEP
                + (exStyle == null ? "" : exStyle) + SEP + (optStyle == null ? "" : optStyle) + SEP
                + (premiumType == null ? "" : premiumType) + SEP + (multiplier == null ? "" : multiplier);
    }

    /**
     * Contract.valueOf calls this with i = 5, so the strike is field 5 and the multiplier field
     * 12. The option is built with no underlying; setUndContract can supply one later. Non-empty
     * style or premium text that is not a constant name makes valueOf throw
     * IllegalArgumentException.
     */
    static OptionContract parse(AssetType type, ContractID id, String symbol, Currency ccy, String tc, String[] p, int i) {
        String strike = field(p, i);
        String ex = field(p, i + 4);
        String os = field(p, i + 5);
        String pt = field(p, i + 6);
        String m = field(p, i + 7);
        return new OptionContract(type, id, symbol, ccy, tc, null,
                strike.isEmpty() ? Double.NaN : Double.parseDouble(strike), Right.of(field(p, i + 1)),
                Expiry.valueOf(field(p, i + 2)), Expiry.valueOf(field(p, i + 3)),
                ex.isEmpty() ? null : ExStyle.valueOf(ex), os.isEmpty() ? null : OptStyle.valueOf(os),
                pt.isEmpty() ? null : PremiumType.valueOf(pt), m.isEmpty() ? null : Double.valueOf(m));
    }
}
