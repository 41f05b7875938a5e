/*
 * A text label used as the inactive view, whose fixed toString name appears in the manager's log
 * lines.
 */
package feature.orderentrymode;

import javax.swing.JLabel;

class InactiveOrdersLabel extends JLabel {
   final OrderEntryModeManager owner;

   InactiveOrdersLabel(OrderEntryModeManager owner, String text) {
      super(text);
      this.owner = owner;
   }

   public String toString() {
      return "INACTIVE ORDERS STORAGE";
   }
}
