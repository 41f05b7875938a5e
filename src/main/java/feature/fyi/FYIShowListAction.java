/*
 * Window action that swaps the owner's visible panel from its detail view back to its list.
 */
package feature.fyi;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

import veldaren.ScrollPaneUtils;

import trader.action.WindowAction;
import trader.common.ContextKey;

class FYIShowListAction extends WindowAction {
   final RowModel owner;

   FYIShowListAction(RowModel owner, String id, ContextKey context) {
      super(id, context);
      this.owner = owner;
   }

   @Override
   public void onAction(ActionEvent e) {
      int alternateMode = Scheduler.getAlternateMode();
      RowModel.getDetailPanel(this.owner).setVisible(false);
      RowModel.getListPanel(this.owner).setVisible(true);
      JScrollPane scroll = ScrollPaneUtils.getScrollPane((Component) this.owner);
      // The alternate mode is zero whenever the Scheduler mode is non-zero. In that case the
      // scroll pane, if present, gets an as-needed vertical bar and the owner is revalidated to
      // lay out the swap.
      if (alternateMode == 0) {
         if (scroll != null) {
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         }

         this.owner.revalidate();
      }

   }
}
