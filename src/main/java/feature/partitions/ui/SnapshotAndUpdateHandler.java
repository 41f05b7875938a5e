/*
 * Forwards each account's snapshot and update callbacks to a PartitionTarget, then applies that
 * target to the table once the shared counter reaches the item count. Snapshots increment the
 * counter, and the one that reaches the count schedules an apply wrapped in beginUpdate and
 * endUpdate. Later updates only read the counter and schedule a plain apply. Both callbacks return
 * at once while the processor reports isProcessing. Both applies run on a later event-loop turn
 * through runLater.
 */
package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.PartitionTarget;
import feature.partitions.Portfolio;
import feature.partitions.TotalTableModelFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;

/**
 * Handles snapshot (first update) + data updates
 */
class SnapshotAndUpdateHandler implements PartitionPortfolioHandler {
  SnapshotAndUpdateHandler(PartitionTableModel partitionPage, PartitionTreeProcessor treeProcessor, PartitionTarget address, AtomicInteger counter, List items) {
    this.partitionPage = partitionPage;
    this.processor = treeProcessor;
    this.target = address;
    this.counter = counter;
    this.items =items;
  }

  final PartitionTableModel partitionPage;
  final PartitionTreeProcessor processor;
  final PartitionTarget target;
  final AtomicInteger counter;
  final List items;

  @Override
  public void onSnapshot(Model2 account, Portfolio portfolio, Map<Integer, Contract2> contractById) {
    int[] flags = PartitionTableModel.flags();
    // Starts as a 1/0 processing flag; on the flags path it becomes the incremented snapshot
    // count.
    int received = processor.isProcessing() ? 1 : 0;
    if (flags != null)
    {
      if (received != 0)
      {
        PartitionTableModel.log().trace("Ignore update for destroyed processor {}", processor);
        return;
      }
      this.target.onSnapshot(account, portfolio, contractById);
      received = counter.incrementAndGet();
    }
    // Example: with two items, the first snapshot gives count 1 and schedules nothing; the second
    // gives 2 and schedules finishAndNotify.
    if (received >= items.size()) {
      CollectionUtils.runLater(() -> finishAndNotify(target, processor));
    }
    PartitionTableModel.log().debug("SNAPSHOT is receieved for {}. Counter: {}/{}", account, counter, items.size());
  }

  @Override
  public void onUpdate(final Model2 account, TotalTableModelFactory t, Map<Integer, Contract2> contractById) {
    int[] flags = PartitionTableModel.flags();
    int received = processor.isProcessing() ? 1 : 0;
    if (flags != null) {
      if (received != 0) {
        PartitionTableModel.log().trace("Ignore update for destroyed processor {}", processor);
        return;
      }
      this.target.onUpdate(account, t, contractById);
      // Updates read the counter without incrementing it, so updates before every snapshot has
      // arrived reach the target but do not trigger an apply.
      received = counter.get();
    }
    if (received < items.size()) {
      return;
    }
    CollectionUtils.runLater(() -> notifyTarget(target, processor));
  }

  private void notifyTarget(PartitionTarget target2, PartitionTreeProcessor processor2) {
    target2.apply(partitionPage, processor2);
  }

  private void finishAndNotify(PartitionTarget target2, PartitionTreeProcessor processor2) {
    // The target is applied between beginUpdate and endUpdate only on the snapshot path;
    // notifyTarget applies it without them.
    partitionPage.beginUpdate();
    target2.apply(partitionPage, processor2);
    partitionPage.endUpdate();
  }
}
