/*
 * Shows the cross-order message text over its DatePanel when run; its run body is the same as
 * PanelRefreshTask's.
 */
package feature.blotter.crossorder;

import jutils.StringUtils;

import trader.common.tag.Tags;

class TableRefreshTask implements Runnable {

   final DatePanel dialog;

   TableRefreshTask(DatePanel panel)
   {
      dialog = panel;
   }

   @Override
   public void run()
   {
      StringUtils.showMessage(dialog, Tags.CROSS_ORDER_MESSAGE.getText());
   }
}
