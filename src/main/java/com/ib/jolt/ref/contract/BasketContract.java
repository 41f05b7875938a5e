/*
 * Models a basket contract whose composition is a list of security legs plus one cash leg, and
 * moves it to and from the pipe-separated text that Contract.serialize and Contract.valueOf use.
 * The constructor fixes the asset type to BASKET with no trading class or underlying. serialize
 * appends the cash leg, the default flag and the legs after the base fields, and parse reads them
 * back from the field index valueOf hands it.
 */
package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * A basket: security legs (contract and quantity) and a cash leg.
 */
public class BasketContract extends Contract implements BasketCompositionIf {

    private static final long serialVersionUID = 1L;

    /** A security of the basket and how many of it one basket holds. */
    public static final class SecLeg implements BasketCompositionIf.SecLegIf, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final ContractID conid;
        private final double quantity;

        public SecLeg(ContractID conid, double quantity) {
            this.conid = conid;
            this.quantity = quantity;
        }

        public ContractID getConid() { return conid; }
        public Double getQuantity() { return quantity; }
    }

    /** The cash one basket holds. */
    public static final class CashLeg implements BasketCompositionIf.CashLegIf, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final Currency currency;
        private final double quantity;

        public CashLeg(Currency currency, double quantity) {
            this.currency = currency;
            this.quantity = quantity;
        }

        public Currency getCurrency() { return currency; }
        public double getQuantity() { return quantity; }
    }

    private final CashLeg cashLeg;
    private final boolean defaultComposition;
    private final SecLeg[] secLegs;

    public BasketContract(ContractID conid, String symbol, Currency currency, CashLeg cashLeg, boolean defaultComposition, SecLeg[] secLegs) {
        super(conid, symbol, AssetType.BASKET, currency, "", null);
        // A missing cash leg becomes zero cash in the basket's own currency, so getCashLeg and
        // serialize never see null.
        this.cashLeg = cashLeg == null ? new CashLeg(currency, 0) : cashLeg;
        this.defaultComposition = defaultComposition;
        // The array is cloned, so later changes to the caller's array do not alter the legs; a
        // null array gives zero legs.
        this.secLegs = secLegs == null ? new SecLeg[0] : secLegs.clone();
    }

    public int getSecurityLegNo() { return secLegs.length; }

    public SecLeg getSecurityLeg(int i) { return secLegs[i]; }

    public CashLeg getCashLeg() { return cashLeg; }

    /** True when the legs are the basket's standard composition rather than a custom one. */
    public boolean isDefaultComposition() { return defaultComposition; }

    @Override
    public String serialize() {
        StringBuilder b = new StringBuilder(super.serialize());
        // Cash currency, cash quantity, default flag and leg count come first, so parse can size
        // the leg array before it reads the pairs.
        b.append(SEP).append(cashLeg.getCurrency() == null ? "" : cashLeg.getCurrency()).append(SEP).append(cashLeg.getQuantity())
         .append(SEP).append(defaultComposition).append(SEP).append(secLegs.length);
        for (SecLeg l : secLegs) {
            b.append(SEP).append(l.getConid()).append(SEP).append(l.getQuantity());
        }
        return b.toString();
    }

    /**
     * Fields start at i: currency, cash quantity, default flag, count, then one conid and quantity
     * per leg. With i = 5 and a count of 2, the legs sit at fields 9-10 and 11-12. Fields past the
     * end read as empty, which gives zero quantities, false and zero legs.
     */
    static BasketContract parse(ContractID id, String symbol, Currency ccy, String[] p, int i) {
        CashLeg cash = new CashLeg(Currency.valueOf(field(p, i)), parse(field(p, i + 1)));
        boolean def = Boolean.parseBoolean(field(p, i + 2));
        String n = field(p, i + 3);
        int count = n.isEmpty() ? 0 : Integer.parseInt(n);
        SecLeg[] legs = new SecLeg[count];
        for (int k = 0; k < count; k++) {
            legs[k] = new SecLeg(ContractID.valueOf(field(p, i + 4 + 2 * k)), parse(field(p, i + 5 + 2 * k)));
        }
        return new BasketContract(id, symbol, ccy, cash, def, legs);
    }

    private static double parse(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
