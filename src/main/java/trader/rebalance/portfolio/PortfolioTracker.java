/*
 * Keeps running totals for a portfolio row, two net-liquidation figures and four weights, adjusted
 * by swapping an old contribution for a new one, and formats them for display. Each update goes
 * through merge, stores a valid result and marks the owning PortfolioRowTableModel dirty.
 * Double.MAX_VALUE stands for a total with no data, and reset puts all six back to it. A separate
 * set of conIds is filled by addConId and triggers a table refresh when removeConId empties it.
 */
package trader.rebalance.portfolio;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import jcolumn.AbstractPositionColumn;

import jutils.StringUtils;

final class PortfolioTracker {
    
    /**
     * A shared instance with no listener; notifyListener returns early for it while marker() is
     * null.
     */
    public static final PortfolioTracker EMPTY = new PortfolioTracker(null);
    /**
     * How close the two netLiqHigh arguments must be for updateNetLiqHigh to skip a full refresh.
     */
    public static final double TOLERANCE = 0.000005;
    
    private final PortfolioRowTableModel listener;
    private double netLiqLow = Double.MAX_VALUE;
    private double netLiqHigh = Double.MAX_VALUE;
    private double weightA = Double.MAX_VALUE;
    private double weightB = Double.MAX_VALUE;
    private double weightC = Double.MAX_VALUE;
    private double weightD = Double.MAX_VALUE;
    
    private Set<Integer> pendingConIds = new HashSet<Integer>();
    
    final String formatNetLiqLow() {
        return AbstractPositionColumn.formatValue(netLiqLow);    
    }
    
    final String formatNetLiqHigh() {
        return AbstractPositionColumn.formatValue(netLiqHigh);    
    }
    
    final double getNetLiqHigh() {
        return netLiqHigh;
    }
    
    /**
     * Stored weights are shown divided by 100, so 25.0 is formatted as 0.25; an unset total shows
     * as an empty string.
     */
    final String formatWeightA() {
        if (PortfolioTableModel.marker() == null) {
            if (!StringUtils.isValid(weightA)) {
                return "";
            }
            return StringUtils.format(weightA / 100.0);
        }
        return StringUtils.format(weightA);    
    }
    
    final String formatWeightC() {
        if (PortfolioTableModel.marker() == null) {
            if (!StringUtils.isValid(weightC)) {
                return "";
            }
            return StringUtils.format(weightC / 100.0);
        }
        return StringUtils.format(weightC);    
    }
    
    final String formatWeightD() {
        if (PortfolioTableModel.marker() == null) {
            if (!StringUtils.isValid(weightD)) {
                return "";
            }
            return StringUtils.format(weightD / 100.0);
        }
        return StringUtils.format(weightD);    
    }
    
    final String formatWeightB() {
        ClientContext context = ClientContext.getInstance();
        if (PortfolioTableModel.marker() == null) {
            // A financial-advisor group account always shows 1.0, whatever weightB holds.
            if (context.getAccount().isGroup() && context.getAccount().isFinancialAdvisor()) {
                return StringUtils.format(1.0);
            }
            if (!StringUtils.isValid(weightB)) {
                return "";
            }
            return StringUtils.format(weightB / 100.0);
        }
        return StringUtils.format(weightB);    
    }
    
    final double getWeightB() {
        return weightB;
    }
    
    PortfolioTracker(PortfolioRowTableModel dtm) {
        this.listener = dtm;
    }

    private void notifyListener() {
        if (PortfolioTableModel.marker() == null) {
            if (listener == null) {
                return;
            }
        }
        listener.markDirty();
    }

    synchronized void updateNetLiqLow(double date, double value) {
        if (PortfolioTableModel.marker() == null) {
            // The date argument is the old contribution that merge subtracts; value is the new one
            // it adds.
            value = merge(netLiqLow, date, value);
            if (!StringUtils.isValid(value)) {
                return;
            }
            netLiqLow = value;
        }
        notifyListener();
    }

    synchronized void updateNetLiqHigh(double date, double value) {
        double merged = merge(netLiqHigh, date, value);
        boolean nearlyEquals = StringUtils.isValid(merged);
        if (PortfolioTableModel.marker() == null) {
            if (nearlyEquals) {
                netLiqHigh = merged;
                notifyListener();
            }
            // After storing, the flag is reused to ask whether the old and new figures lie within
            // TOLERANCE, so only a real change reaches the full refresh below; when marker() is
            // non-null nothing is stored and the flag keeps the merged value's validity.
            nearlyEquals = StringUtils.nearlyEquals(date, value, TOLERANCE);
        }
        if (!nearlyEquals && listener != null) {
            listener.refresh();
        }
    }

    synchronized void updateWeightA(double date, double value) {
        if (PortfolioTableModel.marker() == null) {
            value = merge(weightA, date, value);
            if (!StringUtils.isValid(value)) {
                return;
            }
            weightA = value;
        }
        notifyListener();
    }

    synchronized void updateWeightC(double date, double value) {
        if (PortfolioTableModel.marker() == null) {
            value = merge(weightC, date, value);
            if (!StringUtils.isValid(value)) {
                return;
            }
            weightC = value;
        }
        notifyListener();
    }

    synchronized void updateWeightD(double date, double value) {
        if (PortfolioTableModel.marker() == null) {
            value = merge(weightD, date, value);
            if (!StringUtils.isValid(value)) {
                return;
            }
            weightD = value;
        }
        notifyListener();
    }

    synchronized void updateWeightB(double date, double value) {
        if (PortfolioTableModel.marker() == null) {
            value = merge(weightB, date, value);
            if (!StringUtils.isValid(value)) {
                return;
            }
            weightB = value;
        }
        notifyListener();
    }

    /**
     * Example: an unset total, an unset before and 30 after give 0 + 30 = 30; a later call with 30
     * before and 45 after gives 30 - 30 + 45 = 45. When both sides are unset the total comes back
     * unchanged.
     */
    private double merge(double acc, double before, double after) {
        // an unset total starts from zero once either side is known
        if (!StringUtils.isValid(acc) && (StringUtils.isValid(before) || StringUtils.isValid(after))) {
            acc = 0.0;
        }
        if (StringUtils.isValid(before)) {
            acc -= before;
        }
        if (StringUtils.isValid(after)) {
            acc += after;
        }
        return acc;
    }
    
    synchronized void reset() {
        netLiqLow = Double.MAX_VALUE;
        netLiqHigh = Double.MAX_VALUE;
        weightA = Double.MAX_VALUE;
        weightB = Double.MAX_VALUE;
        weightC = Double.MAX_VALUE;
        weightD = Double.MAX_VALUE;
        notifyListener();
    }

    /** True once any total has been set by an update. */
    public synchronized boolean hasData() {
        return StringUtils.isValid(netLiqLow) || StringUtils.isValid(netLiqHigh) || StringUtils.isValid(weightA)
                || StringUtils.isValid(weightB) || StringUtils.isValid(weightC) || StringUtils.isValid(weightD);
    }

    public synchronized boolean hasNoConIds() {
        return pendingConIds.isEmpty();
    }
    
    public synchronized void addConId(int conId) {
        pendingConIds.add(conId);
    }

    public synchronized int getConIdCount() {
        return pendingConIds.size();
    }

    public void removeConId(int conId) {
        boolean shouldRefresh = false;
        synchronized (this) {
            // The set is changed under the lock, but refresh runs after the lock is released, and
            // only for the removal that empties the set.
            if (PortfolioTableModel.marker() == null && pendingConIds.remove(conId) && pendingConIds.isEmpty()) {
                shouldRefresh = true;
            }
        }
        if (shouldRefresh) {
            listener.refresh();
        }
    }
    
}
