package trader.order.confirm.muni;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import trader.order.confirm.ConfirmContainer;

/**
 * The order window of the comparable bonds step: a child of the confirmation dialog listing the
 * confirmed order (side, size and bond) and the bond picked in the confirmation.
 */
class ContractGroup extends JDialog {
   private static final long serialVersionUID = 1L;

   private final ConfirmContainer context;
   private final JTextArea text = new JTextArea(6, 40);

   ContractGroup(ConfirmContainer context) {
      super(context, Language.get("Order"));
      this.context = context;
      this.text.setEditable(false);
      this.text.setLineWrap(true);
      this.text.setWrapStyleWord(true);
      getContentPane().add(new JScrollPane(this.text), BorderLayout.CENTER);
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      pack();
   }

   /** Shows the order as it is now each time the window is shown. */
   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         this.text.setText(describe());
      }
      super.setVisible(visible);
   }

   private String describe() {
      Order order = this.context.getOrder();
      if (order == null) {
         return "";
      }
      StringBuilder sb = new StringBuilder();
      sb.append(order.isBuy() ? "BUY " : order.isSell() ? "SELL " : "");
      sb.append(order.getSize()).append(' ');
      Contract2 bond = order.getContract();
      sb.append(bond == null ? "" : bond.getDescription());
      Contract2 selected = this.context.getSelectedContract();
      if (selected != null && selected != bond) {
         sb.append('\n').append(Language.get("Selected")).append(": ").append(selected.getDescription());
      }
      return sb.toString();
   }
}
