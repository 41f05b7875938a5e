/*
 * Window action that asks the refresher of its owning row model to refresh each time it fires.
 */
package feature.fyi;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class FYIRefreshAction extends WindowAction {
   final RowModel owner;

   FYIRefreshAction(RowModel owner) {
      this.owner = owner;
   }

   @Override
   public void onAction(ActionEvent e) {
      RowModel.getRefresher(this.owner).refresh();
   }
}
