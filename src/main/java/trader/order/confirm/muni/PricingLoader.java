package trader.order.confirm.muni;

import javax.swing.JDialog;

import feature.description.DescriptionContext;
import feature.description.DescriptionHandler;

import jclient.Contract2;
import jclient.DescriptionPanel;

/**
 * Shows the descriptions built for the bond that was selected when the description dialog of the
 * comparable bonds step was first opened: the dialog's panel takes the new text and the dialog
 * is fitted to it while it is shown.
 */
class PricingLoader implements DescriptionHandler {
   final ComparableBondsPanel2 panel;
   private final Contract2 contract;
   private final DescriptionContext context;

   PricingLoader(ComparableBondsPanel2 panel, Contract2 contract, DescriptionContext context) {
      this.panel = panel;
      this.contract = contract;
      this.context = context;
   }

   @Override
   public void onDescription(Contract2 described, String text) {
      if (described != this.contract || text == null) {
         return;
      }
      DescriptionPanel view = ComparableBondsPanel2.getDescriptionView(this.panel);
      JDialog dialog = ComparableBondsPanel2.getDialog(this.panel);
      if (view == null || dialog == null || !dialog.isVisible()) {
         return;
      }
      view.setDescription(text);
      dialog.pack();
   }
}
