/*
 * Walks the table's selected rows, turns each into its bond through contractAt, joins the bond
 * descriptions and places the text on the system clipboard.
 */
package trader.order.confirm.muni;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

/**
 * Copies the descriptions of the bonds selected in the comparable bonds table to the clipboard,
 * one line per bond.
 */
class CopyDescriptionAction implements ActionListener {
   final ComparableBondsPanel2 panel;
   final ComparableBondsTable table;

   CopyDescriptionAction(ComparableBondsPanel2 panel, ComparableBondsTable table) {
      this.panel = panel;
      this.table = table;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      StringBuilder text = new StringBuilder();
      // A selected row outside the model gives no bond and is skipped.
      for (int row : this.table.getSelectedRows()) {
         Contract2 contract = this.table.contractAt(row);
         if (contract == null) {
            continue;
         }
         // The break goes before every line but the first, so the text has no trailing newline.
         if (text.length() > 0) {
            text.append('\n');
         }
         text.append(contract.getDescription());
      }
      // With no bond in the selection, the clipboard is left as it was.
      if (text.length() > 0) {
         StringSelection selection = new StringSelection(text.toString());
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
      }
   }
}
