package feature.folio.sleeveapi;

import feature.partitions.PartitionProvider;

/**
 * What a sleeve partitioner reads an account from: where its partitioned portfolio is asked for,
 * and where the work on the portfolio's updates runs.
 */
public interface SleeveSource {

    PartitionProvider getPartitionProvider();

    PortfolioObserver getPortfolioObserver();
}
