package feature.blotter.trades;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.FixCharUtil;

import jutils.Listener;

import talnozo.Fraction;

import talrenex.ExecutionRecord;

import twslaunch.trader.common.Disposable;

/**
 * Totals of the trades a summary is built from: shares bought and sold, the average price, the
 * commissions and the net settled cash. Elements are added one by one; the listeners hear of the
 * totals when the last element of a batch is in, and when the totals are cleared.
 */
public class SummaryModel implements Disposable {

    private final List<Listener<SummaryModel>> listeners = new CopyOnWriteArrayList<>();

    private NetSettlementCalculator settlement = new NetSettlementCalculator();
    private double boughtShares;
    private double soldShares;
    private double pricedShares;
    private double pricedValue;
    private double commissions;
    private boolean commissionKnown;
    private int count;

    public void addListener(Listener<SummaryModel> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener<SummaryModel> listener) {
        listeners.remove(listener);
    }

    /** Empties the totals and tells the listeners. */
    public void clear() {
        synchronized (this) {
            settlement = new NetSettlementCalculator();
            boughtShares = 0;
            soldShares = 0;
            pricedShares = 0;
            pricedValue = 0;
            commissions = 0;
            commissionKnown = false;
            count = 0;
        }
        fireUpdate();
    }

    /**
     * Adds one trade to the totals. With more set, further trades of the same batch follow, so the
     * listeners are told only after the one added with more unset.
     */
    public void addElement(ExecutionRecord element, boolean more) {
        if (element != null) {
            synchronized (this) {
                add(element);
            }
        }
        if (!more) {
            fireUpdate();
        }
    }

    private void add(ExecutionRecord element) {
        Fraction quantity = element.getQuantity();
        double size = quantity == null || !quantity.isValid() ? 0 : Math.abs(quantity.toDouble());
        if (FixCharUtil.isBuy(element.getSide())) {
            boughtShares += size;
        } else {
            soldShares += size;
        }
        double price = element.getPrice();
        if (isValid(price) && size > 0) {
            pricedShares += size;
            pricedValue += size * price;
        }
        double commission = element.getCommission();
        if (isValid(commission)) {
            commissions += Math.abs(commission);
            commissionKnown = true;
        }
        settlement.addExecution(element, true);
        count++;
    }

    /** The number of trades added since the last clear. */
    public synchronized int getCount() {
        return count;
    }

    public synchronized double getBoughtShares() {
        return boughtShares;
    }

    public synchronized double getSoldShares() {
        return soldShares;
    }

    /** The shares of all trades, bought and sold. */
    public synchronized double getTotalShares() {
        return boughtShares + soldShares;
    }

    /** The size-weighted price of the trades with a price; Double.MAX_VALUE without any. */
    public synchronized double getAveragePrice() {
        return pricedShares > 0 ? pricedValue / pricedShares : Double.MAX_VALUE;
    }

    /** The commissions paid; Double.MAX_VALUE while none is known. */
    public synchronized double getCommissions() {
        return commissionKnown ? commissions : Double.MAX_VALUE;
    }

    /** The net cash the trades settle; Double.MAX_VALUE when a price or commission is missing. */
    public synchronized double getNetSettlement() {
        return count > 0 && settlement.isReady() ? settlement.getTotal() : Double.MAX_VALUE;
    }

    private void fireUpdate() {
        for (Listener<SummaryModel> listener : listeners) {
            listener.onStateChanged(this);
        }
    }

    private static boolean isValid(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v) && v != Double.MAX_VALUE && v != -Double.MAX_VALUE;
    }

    @Override
    public void destroy() {
        listeners.clear();
    }
}
