package feature.fyi;

import java.awt.Component;

import feature.webapp.WebLinkOpener;

import jclient.ClientContext;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Run when the user clicks a FYI notification: the item becomes the selected one (which marks it
 * read), and its link is opened, an internal tool link by the application itself, any other in
 * the browser.
 */
class FyiOpenAction implements Runnable {
   private final String idText;
   private final boolean isInternal;

   FyiOpenAction(String idText, boolean isInternal) {
      this.idText = idText;
      this.isInternal = isInternal;
   }

   @Override
   public void run() {
      FyiManager manager = ClientContext.getInstance().getFyiManager();
      FyiItem item = manager.getItem(this.idText);
      if (item == null) {
         return;
      }
      for (FyiItem other : manager.getItems()) {
         other.setSelected(other == item);
      }
      item.setSelected(true);
      item.setRead(true);
      manager.updateSelection();

      String link = item.getLink();
      if (StringUtils.isEmpty(link)) {
         return;
      }
      if (this.isInternal) {
         Component parent = ClientContext.hasInstance() ? ClientContext.mainWindow() : null;
         WebLinkOpener.openUrl(link, parent);
      } else {
         ExternalBrowser.open(link);
      }
   }
}
