/*
 * Runnable that refreshes the grid of the histogram belonging to the panel held by the given
 * PanelHolder.
 */
package scanner.sidecar.vehicle;

class HolderRepaintTask implements Runnable {
   final PanelHolder holder;

   HolderRepaintTask(PanelHolder holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
      ColumnFilterPanel.getHistogram(this.holder.panel).refreshGrid();
   }
}
