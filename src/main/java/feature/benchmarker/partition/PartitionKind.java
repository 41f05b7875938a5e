package feature.benchmarker.partition;

import feature.combo.position.expirationKey;
import feature.partitions.CashBalance;
import feature.partitions.SummaryRefresher;

import java.util.Collections;
import java.util.List;

import jfix.ColumnFilter;

import portfolio.PortfolioPosition;

import talrenex.calc.CalcResult;

/**
 * The part of the portfolio the benchmarker compares: its positions, cash and total value, and
 * who is told when its totals change.
 */
public interface PartitionKind {

    /** The partition of a calculation made before any partition was chosen. */
    PartitionKind DEFAULT = new Empty();

    /** Stands for no partition. */
    PartitionKind NONE = new Empty();

    /** The currencies the partition holds cash in. */
    List<String> getNames();

    CashBalance findBalance(String name);

    /** Whether benchmarking is switched on for the partition. */
    boolean isConfigured();

    /** Whether the positions changed since they were read. */
    boolean isStale();

    List<PortfolioPosition> getPositions();

    /** The positions whose kind is one of the filters. */
    List<PortfolioPosition> filterPositions(List<ColumnFilter> filters);

    /**
     * The positions the filters pick. ColumnFilter.DEFAULT among them stands for no filter and
     * picks every position; other filters pick as filterPositions does.
     */
    default List<PortfolioPosition> getPositions(List<ColumnFilter> filters) {
        if (filters != null && filters.contains(ColumnFilter.DEFAULT)) {
            return getPositions();
        }
        return filterPositions(filters);
    }

    void addListener(SummaryRefresher listener);

    void removeListener(SummaryRefresher listener);

    /** Whether the total value moved since refreshValue. */
    boolean hasMoved();

    /** Takes the current total value as the one hasMoved compares with, and returns it. */
    double refreshValue();

    double getValue();

    CalcResult getSnapshotValue();

    void destroy();

    /** The value of the positions counted by the key's aggregation; MAX_VALUE when unknown. */
    double getPositionValue(expirationKey combo);

    double getCashValue();

    /** Whether the cash balance became known since the last check. */
    boolean checkBalanceChanged();

    /** A partition without positions or cash; every value is unknown. */
    final class Empty implements PartitionKind {

        private Empty() {
        }

        @Override
        public List<String> getNames() {
            return Collections.emptyList();
        }

        @Override
        public CashBalance findBalance(String name) {
            return null;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }

        @Override
        public boolean isStale() {
            return false;
        }

        @Override
        public List<PortfolioPosition> getPositions() {
            return Collections.emptyList();
        }

        @Override
        public List<PortfolioPosition> filterPositions(List<ColumnFilter> filters) {
            return Collections.emptyList();
        }

        @Override
        public void addListener(SummaryRefresher listener) {
            // nothing changes, so nobody is told
        }

        @Override
        public void removeListener(SummaryRefresher listener) {
            // nothing was registered
        }

        @Override
        public boolean hasMoved() {
            return false;
        }

        @Override
        public double refreshValue() {
            return Double.MAX_VALUE;
        }

        @Override
        public double getValue() {
            return Double.MAX_VALUE;
        }

        @Override
        public CalcResult getSnapshotValue() {
            return CalcResult.NOT_AVAILABLE;
        }

        @Override
        public void destroy() {
            // holds nothing
        }

        @Override
        public double getPositionValue(expirationKey combo) {
            return Double.MAX_VALUE;
        }

        @Override
        public double getCashValue() {
            return Double.MAX_VALUE;
        }

        @Override
        public boolean checkBalanceChanged() {
            return false;
        }
    }
}
