/*
 * Runnable that applies a ScannerTab's visibility; with null flags, a request to hide still shows
 * the tab while its table has rows.
 */
package scanner;

class UpdateVisibilityTask implements Runnable {
  final boolean visible;
  final ScannerTab owner;

  UpdateVisibilityTask(ScannerTab scannertab, boolean flag) {
    owner = scannertab;
    visible = flag;
  }

  @Override
  public void run() {
    int[] flags = ScannerListItem.getFlags();
    owner.applyVisibility(flags != null ? visible : visible ? true : ScannerTab.getTable(owner).hasRows());
  }
}
