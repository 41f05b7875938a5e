/*
 * Empties the manager's cached benchmark weights whenever the login thread it is registered with
 * reports a path change, so later requests fetch fresh weights.
 */
package index;

import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.ClosePriceExplanationColumn;

class ClearBenchmarkListener implements ClosePriceExplanationColumn {

    final IndexContractManager owner;

    ClearBenchmarkListener(IndexContractManager owner) {
      this.owner = owner;
    }

    @Override
    public void onChange(ApplicationPaths p) {
      IndexContractManager.getBenchmarkMap(owner).clear();
    }
  }
