package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Order;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.entry.OrderEntryMode;

/**
 * The "Open Order Ticket" button of a click trader order dialog: closes the dialog and opens the
 * order in the full order ticket instead.
 */
class ActionHandler implements ActionListener {
   final ClickTraderOrderDialog dialog;

   ActionHandler(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Order order = ClickTraderOrderDialog.orderHandlerOf(dialog);
      ClickTraderOrderDialog.dismiss(dialog);
      HotkeyHandler2.DEFAULT.handle(order, OrderEntryMode.ORDER);
   }
}
