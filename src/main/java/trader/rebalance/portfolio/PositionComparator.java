package trader.rebalance.portfolio;

import java.util.Comparator;

/**
 * Orders the entries of a rebalance summary by their share, largest first; equal shares sort by
 * account label.
 */
final class PositionComparator implements Comparator<RebalanceEntry> {

    private final RebalanceSummary summary;

    PositionComparator(RebalanceSummary summary) {
        this.summary = summary;
    }

    @Override
    public int compare(RebalanceEntry a, RebalanceEntry b) {
        int byValue = Double.compare(RebalanceEntry.getValue(b), RebalanceEntry.getValue(a));
        if (byValue != 0) {
            return byValue;
        }
        String la = RebalanceEntry.getLabel(a);
        String lb = RebalanceEntry.getLabel(b);
        if (la == null || lb == null) {
            return la == null ? (lb == null ? 0 : 1) : -1;
        }
        return la.compareToIgnoreCase(lb);
    }

    @Override
    public String toString() {
        return "PositionComparator[" + summary + "]";
    }
}
