/*
 * Resizes the dialog to fit the filter's current layout.
 */
package feature.spreadscanner.filter;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarDialog;

import trader.common.ComponentUtils;

class RepackTask implements Runnable {
   final SidecarDialog dialog;
   final ScannerFilter filter;

   RepackTask(ScannerFilter filter, SidecarDialog dialog) {
      super();
      this.filter = filter;
      this.dialog = dialog;
   }

   @Override
   public void run() {
      String guard = ScannerFilter.guard();
      // When the filter is not yet in a root pane, this is null and only the revalidate step is
      // skipped.
      JRootPane rootPane = SwingUtilities.getRootPane(filter);
      if (guard == null) {
         if (rootPane != null) {
            rootPane.revalidate();
         }
         // The layout is refreshed before pack so that pack measures the new preferred sizes.
         ComponentUtils.relayout(filter);
         dialog.pack();
      }
   }
}
