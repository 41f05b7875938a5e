/*
 * Holds one planned order and renders it as a row of a fixed-width text table. The header is built
 * once and cached by getHeader, and writeRow emits one line per plan, with each column padded to
 * the same width as in the header. A plan carries its size either as a Fraction or, through the
 * deprecated constructor, as a double. Double.MAX_VALUE in the double size or in marketPrice
 * prints as a blank column.
 */
package portfolio.model;

import java.util.Formatter;

import jalrotor.AccountNames;

import jclient.Instrument2;

import jcolumn.style.StyleDecoratedRenderer;

import jfix.FixCharUtil;

import talnozo.Fraction;

class OrderPlan
{
    /**
     * Filled lazily by getHeader on first use.
     */
    static String cachedHeader;
    Object orderId;
    Instrument2 instrument;
    boolean roundUp;
    /**
     * Read only when fraction is null, which happens only with the deprecated constructor.
     */
    double quantityValue;
    double marketPrice;
    char actionCode;
    double amountMultiplier;
    Fraction fraction;
    
    /**
     * Leaves fraction null, so writeRow falls back on quantityValue.
     */
    @Deprecated
    public OrderPlan(final Object orderId, final Instrument2 instrument, final boolean roundUp, final char actionCode, final double quantityValue, final double marketPrice, final double amountMultiplier) {
        this.orderId = orderId;
        this.instrument = instrument;
        this.roundUp = roundUp;
        this.actionCode = actionCode;
        this.quantityValue = quantityValue;
        this.marketPrice = marketPrice;
        this.amountMultiplier = amountMultiplier;
    }
    
    public OrderPlan(final Object orderId, final Instrument2 instrument, final boolean roundUp, final char actionCode, final Fraction fraction, final double marketPrice, final double amountMultiplier) {
        this.orderId = orderId;
        this.instrument = instrument;
        this.roundUp = roundUp;
        this.actionCode = actionCode;
        this.fraction = fraction;
        this.marketPrice = marketPrice;
        this.amountMultiplier = amountMultiplier;
    }
    
    /**
     * The widths and precisions here match writeRow column for column. For example, %12.12s pads
     * or cuts a name to exactly twelve characters.
     */
    private static String buildHeader() {
        final StringBuilder sb = new StringBuilder(256);
        try (Formatter formatter = new Formatter(sb)) {
            formatter.format(" %12.12s", "Conid");
            formatter.format(" %12.12s", "Name");
            formatter.format(" %8.8s", "RoundUp");
            formatter.format(" %12.12s", "Action");
            formatter.format(" %12.12s", "Order Size");
            formatter.format(" %12.12s", "Position Amt");
            formatter.format(" %10.10s", "mkPrc");
            formatter.format(" %12.12s", "Amount Mult");
            formatter.format(" %12.12s\n", "Order Value");
        }
        return sb.toString();
    }
    
    /**
     * generateOrder passes Double.MAX_VALUE as marketPrice and the price as amountMultiplier, so
     * Position Amt prints blank for those plans. Order Value is amountMultiplier times the
     * instrument multiplier times the size, for example 4.1 × 1 × 2.5 prints 10.25.
     */
    void writeRow(final Formatter formatter) {
        formatter.format(" %12.12s", this.orderId);
        formatter.format(" %12.12s", StyleDecoratedRenderer.getTextContractDesc(this.instrument));
        formatter.format(" %8.8s", Boolean.valueOf(this.roundUp));
        // Unlike most columns, this one is padded but not cut to twelve characters.
        formatter.format(" %12s", FixCharUtil.toDisplay(this.actionCode));
        final String orderSize;
        if (this.fraction != null) {
            orderSize = AccountNames.formatQuantity(this.instrument, this.fraction);
        } else if (this.quantityValue == Double.MAX_VALUE) {
            orderSize = "";
        } else {
            orderSize = AccountNames.formatQuantity(this.instrument, Fraction.fromDouble(this.quantityValue));
        }
        formatter.format(" %12s", orderSize);
        final String positionAmount = (this.marketPrice == Double.MAX_VALUE)
                ? ""
                : AccountNames.formatQuantity(this.instrument, Fraction.fromDouble(this.marketPrice));
        formatter.format(" %12s", positionAmount);
        formatter.format(" %10.2f", Double.valueOf(this.amountMultiplier));
        formatter.format(" %12.2f", Double.valueOf(this.instrument.getMultiplier()));
        final double quantity = (this.fraction != null) ? this.fraction.doubleValue() : this.quantityValue;
        // Blank only when no fraction exists and the double size is the MAX_VALUE marker.
        if (this.fraction == null && this.quantityValue == Double.MAX_VALUE) {
            formatter.format(" %12s\n", "");
        } else {
            formatter.format(" %12.2f\n", Double.valueOf(this.amountMultiplier * this.instrument.getMultiplier() * quantity));
        }
    }
    
    static String getHeader() {
        if (OrderPlan.cachedHeader == null) {
            OrderPlan.cachedHeader = buildHeader();
        }
        return OrderPlan.cachedHeader;
    }
}
