/*
 * Window action that opens a URL in the external browser.
 */
package feature.fyi;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.WindowAction;

import twslaunch.trader.common.ExternalBrowser;

class FYIOpenLinkAction extends WindowAction {
   final String url;
   final RowModel owner;

   FYIOpenLinkAction(RowModel owner, String url) {
      this.owner = owner;
      this.url = url;
   }

   @Override
   public void onAction(ActionEvent e) {
      String open = this.url;
      // With a zero mode the stored URL is opened as it is. With a non-zero mode the stored URL
      // only acts as a switch: when it is non-empty, the FYI settings' default URL opens instead,
      // and when it is empty nothing opens.
      if (Scheduler.getMode() == 0 || StringUtils.isNotEmpty(open)) {
         if (Scheduler.getMode() != 0) {
            open = RowModel.getContext().getConfig().getFyiSettings().getDefaultUrl();
         }

         ExternalBrowser.open(open);
      }

   }
}
