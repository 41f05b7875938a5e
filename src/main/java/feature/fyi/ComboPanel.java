package feature.fyi;

import javax.swing.JButton;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.ExternalBrowser;

/**
 * The secondary footer button of the FYI sidecar: opens the full list of notifications at the
 * configured FYI address in the browser. There is no such button while no address is configured.
 */
class ComboPanel extends TransferPosition {

   @Override
   protected Tag getLabel() {
      return Tags.SHOW_ALL;
   }

   @Override
   JButton createButton() {
      String url = defaultUrl();
      if (!StringUtils.isNotEmpty(url)) {
         return null;
      }
      JButton b = super.createButton();
      b.addActionListener(e -> ExternalBrowser.open(defaultUrl()));
      return b;
   }

   private static String defaultUrl() {
      ClientContext ctx = ClientContext.instance();
      return ctx == null || ctx.getConfig() == null ? null : ctx.getConfig().getFyiSettings().getDefaultUrl();
   }
}
