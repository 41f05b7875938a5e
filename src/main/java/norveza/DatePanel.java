package norveza;

import javax.swing.SwingUtilities;

import jconnection.ConnectionListener;

/**
 * Closes a click trader's order dialog when the connection to the server is lost, as the order
 * it confirms can no longer be sent.
 */
class DatePanel implements ConnectionListener {
   final ClickTraderOrderDialog dialog;

   DatePanel(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onDisconnected() {
      SwingUtilities.invokeLater(() -> ClickTraderOrderDialog.dismiss(dialog));
   }
}
