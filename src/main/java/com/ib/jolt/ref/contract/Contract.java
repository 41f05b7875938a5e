package com.ib.jolt.ref.contract;

import java.io.Serializable;
import java.util.Objects;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;

/**
 * A contract of the reference data: id, symbol, asset type, settlement currency, trading class
 * and the contract it is derived from. Subclasses add what derivatives, indexes and baskets
 * carry. serialize() writes the fields separated by '|', type first; valueOf() reads them back.
 */
@DontObfuscate
public class Contract implements Serializable {

    private static final long serialVersionUID = 1L;

    protected static final String SEP = "|";

    /** Kinds of contract the models know. */
    public enum AssetType {
        STK, IND, FUT, OPT, FOP, WAR, BASKET, CASH, BOND, BILL, IOPT, CFD, FUND, CRYPTO, COMMODITY;

        /** Bonds and bills. */
        public boolean isFixedIncome() {
            return this == BOND || this == BILL;
        }

        /** Options and warrants: priced with an option model. */
        public boolean isLikeOption() {
            return this == OPT || this == FOP || this == WAR;
        }

        /** Options, warrants and futures: derived from an underlying. */
        public boolean isDerivative() {
            return isLikeOption() || this == FUT;
        }

        /** False for futures and indices, which carry no market value of their own. */
        public boolean hasValue() {
            return this != FUT && this != IND;
        }
    }

    private final ContractID conid;
    private final String symbol;
    private final AssetType assetType;
    private final Currency currency;
    private final String tradingClass;
    private final Contract directUnderlying;

    public Contract(ContractID conid, String symbol, AssetType assetType, Currency currency, String tradingClass, Contract directUnderlying) {
        this.conid = conid == null ? ContractID.INVALID_CONID : conid;
        this.symbol = symbol == null ? "" : symbol;
        this.assetType = Objects.requireNonNull(assetType);
        this.currency = currency;
        this.tradingClass = tradingClass == null ? "" : tradingClass;
        this.directUnderlying = directUnderlying;
    }

    public ContractID getConid() { return conid; }
    public String getSymbol() { return symbol; }
    public AssetType getAssetType() { return assetType; }
    public Currency getSettlementCurrency() { return currency; }
    public Currency getCurrency() { return currency; }
    public String getTradingClass() { return tradingClass; }

    /** The contract this one is derived from; null for contracts that are not derived. */
    public Contract getDirectUnderlying() { return directUnderlying; }

    /** Follows the underlyings to the contract at the root, which may be this one. */
    public Contract getGenericUltimateUnderlying() {
        Contract c = this;
        while (c.getDirectUnderlying() != null && c.getDirectUnderlying() != c) {
            c = c.getDirectUnderlying();
        }
        return c;
    }

    public boolean isDerivative() {
        return assetType.isDerivative();
    }

    /** The fields of this contract, as read back by valueOf (the underlying by id only). */
    public String serialize() {
        return assetType + SEP + conid + SEP + escape(symbol) + SEP + (currency == null ? "" : currency) + SEP + escape(tradingClass);
    }

    protected static String escape(String s) {
        return s == null ? "" : s.replace("|", "/");
    }

    /** Reads what serialize wrote; the type decides the subclass. */
    public static Contract valueOf(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("empty contract");
        }
        String[] p = text.split("\\|", -1);
        AssetType type = AssetType.valueOf(p[0]);
        ContractID id = ContractID.valueOf(p[1]);
        String symbol = p.length > 2 ? p[2] : "";
        Currency ccy = p.length > 3 ? Currency.valueOf(p[3]) : null;
        String tc = p.length > 4 ? p[4] : "";
        switch (type) {
            case BASKET:
                return BasketContract.parse(id, symbol, ccy, p, 5);
            case FUT:
                return FutureContract.parse(id, symbol, ccy, tc, p, 5);
            case OPT:
            case FOP:
            case WAR:
                return OptionContract.parse(type, id, symbol, ccy, tc, p, 5);
            case IND:
                return IndexContract.parse(id, symbol, ccy, tc, p, 5);
            default:
                return new Contract(id, symbol, type, ccy, tc, null);
        }
    }

    protected static String field(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Contract && ((Contract) o).conid.equals(conid) && ((Contract) o).assetType == assetType;
    }

    @Override
    public int hashCode() {
        return conid.hashCode();
    }

    @Override
    public String toString() {
        return assetType + " " + symbol + " (" + conid + ")";
    }
}
