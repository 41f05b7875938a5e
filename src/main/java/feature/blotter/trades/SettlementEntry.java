package feature.blotter.trades;

import jclient.Instrument2;

import jfix.FixCharUtil;

import talnozo.Fraction;

import talrenex.DataRow;

/**
 * The cash one execution settles: its quantity times its price times the contract multiplier,
 * paid out for a buy and received for a sell, less commission and fees.
 */
public class SettlementEntry {

    private final double quantity;
    private final double price;
    private final boolean buy;
    private final double commission;
    private final double fees;
    private double multiplier;

    public SettlementEntry(DataRow execution) {
        Fraction qty = execution.getQuantity();
        this.quantity = qty == null || !qty.isValid() ? 0 : Math.abs(qty.toDouble());
        this.price = execution.getPrice();
        this.buy = FixCharUtil.isBuy(execution.getSide());
        this.commission = execution.getCommission();
        this.fees = execution.getFees();
        double m = execution.getPriceMultiplier();
        this.multiplier = isValid(m) && m > 0 ? m : 1;
    }

    /** Takes the multiplier from the instrument the execution was in, when it has one. */
    public void applyInstrument(Instrument2 instrument) {
        if (instrument != null && isValid(instrument.getMultiplier()) && instrument.getMultiplier() > 0) {
            multiplier = instrument.getMultiplier();
        }
    }

    /** Whether the commission of the execution is known yet. */
    public boolean hasCommission() {
        return isValid(commission);
    }

    /**
     * The settled cash: negative for a buy, positive for a sell, after commission and fees;
     * Double.MAX_VALUE when the price is unknown.
     */
    public double getAmount() {
        if (!isValid(price)) {
            return Double.MAX_VALUE;
        }
        double gross = quantity * price * multiplier;
        double cost = (isValid(commission) ? Math.abs(commission) : 0) + (isValid(fees) ? Math.abs(fees) : 0);
        return (buy ? -gross : gross) - cost;
    }

    private static boolean isValid(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v) && v != Double.MAX_VALUE && v != -Double.MAX_VALUE;
    }
}
