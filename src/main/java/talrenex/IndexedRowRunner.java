/*
 * Runnable that updates the owner's position for one index, or, with index -1, updates every
 * snapshot the owner returns.
 */
package talrenex;

class IndexedRowRunner implements Runnable {

  IndexedRowRunner(PortfolioPositions owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void run() {
    if (index != -1) {
      owner.getOrCreatePosition(index).update();
    } else {
      for (TradingSnapshot r : owner.getSnapshots()) {
        r.update();
      }
    }
  }

  final int index;
  final PortfolioPositions owner;
}
