package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;

/**
 * The prices of one contract: bid, ask, last, close and mark, with the kind of mark price.
 * Prices not received are NaN. The preferred price is the mark when there is one, else the
 * bid/ask midpoint, else the last price, else the close.
 */
@DontObfuscate
public class ContractPrice {

    /** How the preferred price is chosen: from the server's mark, or from the quote. */
    public enum PreferPriceMethod { SERVER, MIDPOINT, LAST }

    /** Stands for "no price"; compare with ==. */
    public static final ContractPrice INVALID_PRICE = new ContractPrice(ContractID.INVALID_CONID);

    private final ContractID contractId;
    private volatile double bid = Double.NaN;
    private volatile double ask = Double.NaN;
    private volatile double last = Double.NaN;
    private volatile double close = Double.NaN;
    private volatile double mark = Double.NaN;
    private volatile MarkPriceType markPriceType = MarkPriceType.UNSPECIFIED;
    private volatile PreferPriceMethod preferPriceMethod = PreferPriceMethod.SERVER;

    public ContractPrice(ContractID contractId) {
        this.contractId = contractId;
    }

    /** A usable price: finite, not the no-value marker, and above zero. */
    public static boolean isPriceValid(double price) {
        return !Double.isNaN(price) && !Double.isInfinite(price) && price != Double.MAX_VALUE && price > 0;
    }

    public ContractID getContractId() { return contractId; }

    public double getBid() { return bid; }
    public void setBid(double bid) { this.bid = bid; }
    public double getAsk() { return ask; }
    public void setAsk(double ask) { this.ask = ask; }
    public double getLast() { return last; }
    public void setLast(double last) { this.last = last; }
    public double getClose() { return close; }
    public void setClose(double close) { this.close = close; }
    public double getMark() { return mark; }
    public void setMark(double mark) { this.mark = mark; }
    public MarkPriceType getMarkPriceType() { return markPriceType; }
    public void setMarkPriceType(MarkPriceType type) { this.markPriceType = type == null ? MarkPriceType.UNSPECIFIED : type; }
    public PreferPriceMethod getPreferPriceMethod() { return preferPriceMethod; }
    public void setPreferPriceMethod(PreferPriceMethod method) { this.preferPriceMethod = method == null ? PreferPriceMethod.SERVER : method; }

    /** Bid/ask midpoint; NaN unless both sides are valid. */
    public double getMidpoint() {
        return isPriceValid(bid) && isPriceValid(ask) ? (bid + ask) / 2 : Double.NaN;
    }

    /** The price to use for this contract, following the preferred method and falling back in order. */
    public double getPreferredPrice() {
        double[] order;
        switch (preferPriceMethod) {
            case MIDPOINT:
                order = new double[] { getMidpoint(), mark, last, close };
                break;
            case LAST:
                order = new double[] { last, mark, getMidpoint(), close };
                break;
            default:
                order = new double[] { mark, getMidpoint(), last, close };
                break;
        }
        for (double p : order) {
            if (isPriceValid(p)) {
                return p;
            }
        }
        return Double.NaN;
    }

    /** The preferred price when this contract is used as an underlying. */
    public double getPreferredUndPrice() {
        return getPreferredPrice();
    }

    @Override
    public String toString() {
        return "ContractPrice[" + contractId + " bid=" + bid + " ask=" + ask + " last=" + last + " close=" + close
                + " mark=" + mark + " " + markPriceType + "]";
    }
}
