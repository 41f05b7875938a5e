/*
 * Holds one order line of an invest/divest reply. Either the JSON reader fills the fields through
 * the keys named in their JsonField annotations, or the public constructor sets all twelve at
 * once. There are no setters, so the values stay as filled. The getters return them unchanged, and
 * describe and toString render them as one pipe-separated line.
 */
package feature.folio.sleeveapi;

import feature.json.JsonField;

import talnozo.Fraction;

/**
 * An order line of an invest/divest reply: the contract, its quantities and price, the order type
 * and time in force, and whether it fully divests or only transfers to the independent sleeve.
 */
public class InvestDivestOrder {

    /**
     * Each annotation names the key in the reply, which must match exactly. The Java field name
     * may differ from it, as with amtMult and lmtPriceMagnifier below.
     */
    @JsonField(name = "conid")
    private int conid;

    /**
     * A field the reader does not set keeps its Java default: null for Fraction and String, 0 for
     * numbers, false for flags.
     */
    @JsonField(name = "quantity")
    private Fraction quantity;

    @JsonField(name = "quantityProjection")
    private Fraction quantityProjection;

    @JsonField(name = "cashQuantity")
    private Fraction cashQuantity;

    @JsonField(name = "amtMult")
    private double amountMultiplier;

    @JsonField(name = "monetaryPrice")
    private Fraction monetaryPrice;

    @JsonField(name = "orderType")
    private String orderType;

    @JsonField(name = "timeInForce")
    private String timeInForce;

    @JsonField(name = "limitPrice")
    private Fraction limitPrice;

    @JsonField(name = "lmtPriceMagnifier")
    private int limitPriceMagnifier;

    @JsonField(name = "fullDivest")
    private boolean fullDivest;

    @JsonField(name = "transferToIndependentOnly")
    private boolean transferToIndependentOnly;

    /** An empty line, filled in by the JSON reader. */
    InvestDivestOrder() {
    }

    /**
     * The arguments come in field order and are stored without checks, so null Fractions or
     * strings are kept as given.
     */
    public InvestDivestOrder(int conid, Fraction quantity, Fraction quantityProjection, Fraction cashQuantity,
            double amountMultiplier, Fraction monetaryPrice, String orderType, String timeInForce, Fraction limitPrice,
            int limitPriceMagnifier, boolean fullDivest, boolean transferToIndependentOnly) {
        this.conid = conid;
        this.quantity = quantity;
        this.quantityProjection = quantityProjection;
        this.cashQuantity = cashQuantity;
        this.amountMultiplier = amountMultiplier;
        this.monetaryPrice = monetaryPrice;
        this.orderType = orderType;
        this.timeInForce = timeInForce;
        this.limitPrice = limitPrice;
        this.limitPriceMagnifier = limitPriceMagnifier;
        this.fullDivest = fullDivest;
        this.transferToIndependentOnly = transferToIndependentOnly;
    }

    public int getConid() {
        return conid;
    }

    public Fraction getQuantity() {
        return quantity;
    }

    public Fraction getQuantityProjection() {
        return quantityProjection;
    }

    public Fraction getCashQuantity() {
        return cashQuantity;
    }

    public double getAmountMultiplier() {
        return amountMultiplier;
    }

    public Fraction getMonetaryPrice() {
        return monetaryPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public Fraction getLimitPrice() {
        return limitPrice;
    }

    public int getLimitPriceMagnifier() {
        return limitPriceMagnifier;
    }

    public boolean isFullDivest() {
        return fullDivest;
    }

    public boolean isTransferToIndependentOnly() {
        return transferToIndependentOnly;
    }

    /**
     * One line, in the column order of the reply's description: conid | quantity |
     * quantityProjection | cashQuantity | amtMult | monetaryPrice | orderType | timeInForce |
     * limitPrice | lmtPriceMagnifier | fullDivest | transferToIndependentOnly.
     */
    public String describe() {
        // String concatenation prints a null value as "null" and keeps its column. For example,
        // conid 7 with every other field at its default gives "7 | null | null | null | 0.0 | null
        // | null | null | null | 0 | false | false".
        return conid + " | " + quantity + " | " + quantityProjection + " | " + cashQuantity + " | " + amountMultiplier
                + " | " + monetaryPrice + " | " + orderType + " | " + timeInForce + " | " + limitPrice + " | "
                + limitPriceMagnifier + " | " + fullDivest + " | " + transferToIndependentOnly;
    }

    @Override
    public String toString() {
        // Shares describe's format, so concatenating an order into a string yields the same line.
        return describe();
    }
}
