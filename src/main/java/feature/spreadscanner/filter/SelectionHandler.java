/*
 * Order submitter that uses the main window as its owner. It ignores the source and lookup mode of
 * received pairs and hands any non-empty selection to a SelectionTask on the UI thread.
 */
package feature.spreadscanner.filter;

import java.awt.Window;

import jclient.FrameDecorator;
import jclient.LookupMode;
import jclient.WatchlistSource;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

import jutils.StringUtils;

final class SelectionHandler implements OrderSubmitter {
   final ScannerController controller;

   SelectionHandler(ScannerController controller) {
      super();
      this.controller = controller;
   }

   @Override
   public Window getOwnerWindow() {
      return FrameDecorator.mainWindow();
   }

   @Override
   public void onPairsReceived(WatchlistSource source, OrderBatch selection, LookupMode mode) {
      // An empty batch is dropped here, which SelectionTask relies on because it reads the first
      // entry without checking.
      if (selection.size() > 0) {
         StringUtils.runOnUiThread(new SelectionTask(this, selection));
      }
   }
}
