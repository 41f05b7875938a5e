package feature.benchmarker.partition;

import feature.partitions.Portfolio;
import feature.partitions.PortfolioPartitionPnLKind;

import java.util.EnumSet;

/**
 * Runs after the benchmark setting was read: while benchmarking is on, the partition's portfolio
 * is subscribed with the market values and P&L the benchmark compares; otherwise it asks for none.
 */
class FinancialValue implements Runnable {

    private final BenchmarkPartition partition;

    FinancialValue(BenchmarkPartition partition) {
        this.partition = partition;
    }

    @Override
    public void run() {
        Portfolio source = BenchmarkPartition.getSource(partition);
        if (source.isClosed()) {
            return;
        }
        if (partition.isConfigured()) {
            source.requestPnl(EnumSet.of(PortfolioPartitionPnLKind.MARKET_VALUE, PortfolioPartitionPnLKind.DAILY_PNL,
                    PortfolioPartitionPnLKind.UNREALIZED_PNL), null);
            source.subscribe();
        } else {
            source.requestPnl(EnumSet.noneOf(PortfolioPartitionPnLKind.class), null);
        }
    }
}
