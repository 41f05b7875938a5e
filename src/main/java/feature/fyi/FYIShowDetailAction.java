/*
 * Window action that swaps the owner's visible panel from its list to its detail view.
 */
package feature.fyi;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

import veldaren.ScrollPaneUtils;

import trader.action.WindowAction;
import trader.common.ContextKey;

class FYIShowDetailAction extends WindowAction {
   final RowModel owner;

   FYIShowDetailAction(RowModel owner, String id, ContextKey context) {
      super(id, context);
      this.owner = owner;
   }

   @Override
   public void onAction(ActionEvent e) {
      RowModel.getDetailPanel(this.owner).setVisible(true);
      int mode = Scheduler.getMode();
      RowModel.getListPanel(this.owner).setVisible(false);
      JScrollPane scroll = ScrollPaneUtils.getScrollPane((Component) this.owner);
      // With a non-zero mode the enclosing scroll pane, if there is one, shows its vertical bar
      // only as needed, and the owner is revalidated so the swapped panels are laid out again.
      if (mode != 0) {
         if (scroll != null) {
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         }

         this.owner.revalidate();
      }

   }
}
