/*
 * Holds the settings of a price hotkey and turns them into a new limit price for an order. With
 * usePriceSource set, the price comes from the contract's quote picked by priceSource. Otherwise
 * the current limit moves by offset, counted in ticks of the contract or as a plain amount, down
 * for DOWN and up for anything else. toString gives the label the action's button shows. The class
 * is Serializable, so its fields go into its serialized form.
 */
package pelbetec;

import java.io.Serializable;

import jclient.Contract2;
import jclient.Order;

import mivalia.DontObfuscate;

/**
 * How a price hotkey moves an order's limit: to a quote price (bid, ask, last, close, mid) or up
 * or down by an offset in ticks or in amount.
 */
public class ModifyPriceParams implements DontObfuscate, Serializable {

    private static final long serialVersionUID = 1L;

    private boolean usePriceSource;
    private ModifyPriceType priceSource = ModifyPriceType.LAST;
    private double offset;
    private ModifyPriceOffsetType offsetType = ModifyPriceOffsetType.TICKS;
    private ModifyPriceType direction = ModifyPriceType.UP;

    public boolean isUsePriceSource() { return usePriceSource; }
    public void setUsePriceSource(boolean usePriceSource) { this.usePriceSource = usePriceSource; }
    public ModifyPriceType getPriceSource() { return priceSource; }
    public void setPriceSource(ModifyPriceType priceSource) { this.priceSource = priceSource; }
    public double getOffset() { return offset; }
    public void setOffset(double offset) { this.offset = offset; }
    public ModifyPriceOffsetType getOffsetType() { return offsetType; }
    public void setOffsetType(ModifyPriceOffsetType offsetType) { this.offsetType = offsetType; }
    public ModifyPriceType getDirection() { return direction; }
    public void setDirection(ModifyPriceType direction) { this.direction = direction; }

    /** The limit price the order gets; NaN where the quote price it needs is not known. */
    public double newPrice(Order order) {
        Contract2 contract = order.getContract();
        if (usePriceSource) {
            return quotePrice(contract);
        }
        // With offset 3 in TICKS and an increment of 0.05, the step is 0.15. As an amount, the
        // offset 3 is the step itself.
        double step = offsetType == ModifyPriceOffsetType.TICKS ? offset * tickOf(contract) : offset;
        // From a limit of 10.00, that 0.15 step gives 9.85 for DOWN and 10.15 for any other
        // direction.
        return direction == ModifyPriceType.DOWN ? order.getLimitPrice() - step : order.getLimitPrice() + step;
    }

    private double quotePrice(Contract2 contract) {
        if (contract == null) {
            return Double.NaN;
        }
        jclient.InstrumentState quote = contract.getQuote();
        if (priceSource == ModifyPriceType.BID) {
            return quote.getBid();
        }
        if (priceSource == ModifyPriceType.ASK) {
            return quote.getAsk();
        }
        if (priceSource == ModifyPriceType.MID_RELATIVE) {
            // Mid is the plain average of bid and ask, so 9.98 and 10.02 give 10.00.
            return (quote.getBid() + quote.getAsk()) / 2;
        }
        if (priceSource == ModifyPriceType.CLOSE) {
            return quote.getClosePrice();
        }
        // LAST, and any source not tested above, take the contract's last price.
        return contract.getLastPrice();
    }

    private static double tickOf(Contract2 contract) {
        // Without a contract, or with a zero or negative increment, one tick counts as 0.01.
        return contract == null || contract.getPriceIncrement() <= 0 ? 0.01 : contract.getPriceIncrement();
    }

    @Override
    public String toString() {
        return usePriceSource ? String.valueOf(priceSource) : direction + " " + offset + " " + offsetType;
    }
}
