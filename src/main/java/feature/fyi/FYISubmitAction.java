/*
 * Window action that sends, through the owner's message sender, a BaseParser built from the order
 * row's item and whether its check box is selected.
 */
package feature.fyi;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class FYISubmitAction extends WindowAction {
   final OrderRowModel source;

   FYISubmitAction(OrderRowModel order) {
      this.source = order;
   }

   @Override
   public void onAction(ActionEvent e) {
      RowModel.getMessageSender(this.source.owner).send(new BaseParser(OrderRowModel.getItem(this.source), Boolean.valueOf(OrderRowModel.getCheckBox(this.source).isSelected())));
   }
}
