/*
 * A text label used as the active-modified view; its fixed toString name appears in the manager's
 * enter and leave logs.
 */
package feature.orderentrymode;

import javax.swing.JLabel;

class ActiveModifiedOrdersLabel extends JLabel {

   final OrderEntryModeManager owner;

   ActiveModifiedOrdersLabel(OrderEntryModeManager owner, String text) {
      super(text);
      this.owner = owner;
   }

   public String toString() {
      return "ACTIVE MODIFIED ORDERS";
   }
}
