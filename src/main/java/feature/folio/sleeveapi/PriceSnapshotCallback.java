/*
 * Receives the mark-price snapshot and stops the partitioner's snapshot subscription so it
 * delivers no more. It then stores the snapshot and runs the final partition build.
 */
package feature.folio.sleeveapi;

import feature.benchmarker.snapshot.MarketSnapshot;
import feature.benchmarker.snapshot.SnapshotCallback;

class PriceSnapshotCallback implements SnapshotCallback
{
  final SleevePartitioner owner;

  PriceSnapshotCallback(SleevePartitioner owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSnapshot(MarketSnapshot snapshot)
  {
    String[] runtimeArgs = SleevePartitioner.getRuntimeArgs();
    if (runtimeArgs == null)
    {
      if (SleevePartitioner.getPriceSnapshot(this.owner) != null)
      {
        // Stopping the subscription first makes it deliver only once. A null subscription is
        // skipped.
        SleevePartitioner.getPriceSnapshot(this.owner).stop();
      }
      SleevePartitioner.setMarketSnapshot(this.owner, snapshot);
    }

    SleevePartitioner.runBuildPartitions(this.owner);
  }
}
