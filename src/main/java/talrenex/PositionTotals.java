package talrenex;

import feature.pnl.PnlPosition;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * Set of fields where running totals are kept.
 */
public class PositionTotals
{
    /**
     * Starts at zero rather than null so addTrade can add to it before any load.
     */
    private Quantity total = Quantity.ZERO;
    private double netTotal;
    private double longTotal;
    /**
     * Holds a magnitude: negative amounts are added here as absolute values, so it stays
     * non-negative while only trades feed it.
     */
    private double shortTotal;

    /*
     * Returns the total quantity for this position.
     */
    public Quantity getTotal()
    {
        return total;
    }

    /**
     * Returns the net total of all updated position records.
     */
    public double getNetTotal()
    {
        return netTotal;
    }

    protected PositionTotals()
    {
    }

    /**
     * Returns the long total for '1', the short total for '2', otherwise Double.MAX_VALUE.
     */
    public double getAmountFor(char amountSpec)
    {
        // Double.MAX_VALUE marks an unknown spec, so any other character never reads as a real
        // amount.
        return amountSpec == '1' ? longTotal : amountSpec == '2' ? shortTotal : Double.MAX_VALUE;
    }

    public void load(PnlPosition position)
    {
        total = position.getQuantity();
        // The net total starts as the negated cost, and trade amounts are then added on top of it.
        netTotal = -position.getCost();
    }

    /**
     * Excluded trades change nothing. The quantity is added even when the amount is invalid. A
     * zero amount changes neither side. For example, amounts +100 and -40 give net 60, long 100
     * and short 40.
     */
    public void addTrade(final RowSorter trade)
    {
        if (trade.isExcluded())
            return;
        total = total.add(trade.getQuantity(), JtsDecimal.Precision.QUANTITY_CRYPTO);
        if (!StringUtils.isValid(trade.getAmount()))
            return;
        netTotal += trade.getAmount();
        if (trade.getAmount() > 0)
            longTotal += trade.getAmount();
        else if (trade.getAmount() < 0)
            shortTotal += Math.abs(trade.getAmount());
    }

    public void addTradeAtPrice(final RowSorter trade, Quantity price, double remainingQuantityAtSamePrice)
    {
        if (trade.isExcluded())
            return;
        total = total.add(trade.getQuantity(), JtsDecimal.Precision.QUANTITY_CRYPTO);
        if (!StringUtils.isValid(trade.getAmount()))
            return;

        // Take the remaining amount out of the totals first.
        netTotal += (trade.getAmount() - remainingQuantityAtSamePrice);
        // The remaining amount is backed out of the side its sign selects before the trade amount
        // is applied. For example, long 100, remaining 30 and amount 50 give long 120 and raise
        // net by 20.
        if (remainingQuantityAtSamePrice > 0)
            longTotal = longTotal - remainingQuantityAtSamePrice;
        else if (remainingQuantityAtSamePrice < 0)
            shortTotal = shortTotal - Math.abs(remainingQuantityAtSamePrice);

        // Update the trade effect after calculating the new total.
        if (trade.getAmount() > 0)
            longTotal += trade.getAmount();
        else if (trade.getAmount() < 0)
            shortTotal += Math.abs(trade.getAmount());
    }

    /**
     * Resets the total quantity and all running totals.
     */
    private void onOvernightReset()
    {
        total = Quantity.ZERO;
        netTotal = 0;
        longTotal = 0;
        shortTotal = 0;
    }

    /**
     * Method sets total to quantity zero.
     */
    private void resetTotal()
    {
        total = Quantity.ZERO;
    }

    /**
     * Package-level entry to the private reset; clears the quantity and all three running amounts.
     */
    static void resetOvernight(PositionTotals totals)
    {
        totals.onOvernightReset();
    }

    /**
     * Clears only the quantity; the net, long and short amounts are kept.
     */
    static void clearTotal(PositionTotals totals)
    {
        totals.resetTotal();
    }
}
