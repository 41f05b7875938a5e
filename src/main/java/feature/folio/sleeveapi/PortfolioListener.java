/*
 * Watches the account's portfolio partition until it holds a snapshot with a known cash balance,
 * then starts the partitioner's conid and contract stages. A null snapshot, or no snapshot being
 * stored when an update arrives, completes the partitioner's result future with FALSE. The
 * listener reports itself active rather than passive, and it passes submitted tasks on to the
 * portfolio observer.
 */
package feature.folio.sleeveapi;

import feature.partitions.DestinationTreeModel;
import feature.partitions.Portfolio;
import feature.partitions.TotalTableModelFactory;

import jutils.thread.ThreadFuture;
import jutils.thread.ThreadTask;

class PortfolioListener implements DestinationTreeModel
{
  final SleevePartitioner owner;
  final PortfolioObserver dataSource;

  PortfolioListener(SleevePartitioner owner, PortfolioObserver dataSource)
  {
    this.owner = owner;
    this.dataSource = dataSource;
  }

  @Override
  public boolean isPassive()
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return true;
  }

  @Override
  public void onUpdate(TotalTableModelFactory factory)
  {
    completeIfReady();
  }

  /**
   * When the runtime arguments are unset, a null partition logs an error and fails the result.
   * Otherwise the partition is stored on the partitioner and read back before use.
   */
  @Override
  public void onSnapshot(Portfolio portfolioPartition)
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    Portfolio local = portfolioPartition;
    if (strArray == null)
    {
      if (local == null)
      {
        SleevePartitioner.getLogger().error("SleevePartition: Error getting PortfolioPartitionSnapshot-1 for {}",
            SleevePartitioner.getPartitionSpec(this.owner)
            .getAccount());

        SleevePartitioner.getResultFuture(this.owner).complete(Boolean.FALSE);
        return;
      }

      SleevePartitioner.setSnapshot(this.owner, portfolioPartition);
      local = SleevePartitioner.getSnapshot(this.owner);
    }
    // An unknown cash balance defers the work: the method returns and waits for a later snapshot
    // or update.
    if (local.isCashBalanceUnknown())
    {
      SleevePartitioner.getLogger().debug("SleevePartition: onSnapshot: cashBalanceIsNotKnown={}", Boolean.valueOf(SleevePartitioner.getSnapshot(this.owner)
              .isCashBalanceUnknown()));
      return;
    }

    completeIfReady();
    if (strArray == null)
    {
      return;
    }

    SleevePartitioner.getLogger().debug("SleevePartition: onSnapshot: cashBalanceIsNotKnown={}", Boolean.valueOf(SleevePartitioner.getSnapshot(this.owner)
            .isCashBalanceUnknown()));
  }

  @Override
  public ThreadFuture<Object> submit(ThreadTask<Object> w)
  {
    return this.dataSource.submit(w);
  }


  /**
   * The checks run in order. After a reload request the listener is being released and does
   * nothing, and with no stored snapshot the result fails. Once ready is set, later calls stop
   * before repeating the two stages. prepareConids must run first because requestContracts
   * iterates over the conid list that prepareConids builds.
   */
  private void completeIfReady()
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    if ((strArray == null) &&
        (SleevePartitioner.getReloadRequested(this.owner)
            .get()))
    {
      return;
    }

    if ((strArray == null) &&
        (SleevePartitioner.getSnapshot(this.owner) == null))
    {
      SleevePartitioner.getLogger().error("SleevePartition: Error getting PortfolioPartitionSnapshot-2 for {}", SleevePartitioner.getPartitionSpec(this.owner)
          .getAccount());

      SleevePartitioner.getResultFuture(this.owner).complete(Boolean.FALSE);
      return;
    }
    if ((strArray == null) &&
        (SleevePartitioner.isReady(this.owner)))
    {
      return;
    }

    if (strArray == null)
    {
      SleevePartitioner.setReady(this.owner, true);
    }

    SleevePartitioner.runPrepareConids(this.owner);
    SleevePartitioner.runRequestContracts(this.owner);
  }


  @Override
  public void onExpired() {}
}
