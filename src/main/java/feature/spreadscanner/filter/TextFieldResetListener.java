/*
 * Reacts to changes from the symbol field. A non-empty symbol is pushed to the panel through
 * setSymbol, while an empty one only clears the symbol label.
 */
package feature.spreadscanner.filter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

class TextFieldResetListener implements ChangeListener {
   final ScannerFilter panel;

   TextFieldResetListener(ScannerFilter panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      String guard = ScannerFilter.guard();
      if (guard == null) {
         if (!Contract2.isEmpty(ScannerFilter.symbolField(panel).getSymbol())) {
            ScannerFilter.setSymbol(panel, ScannerFilter.symbolField(panel).getSymbol());
         } else {
            ScannerFilter.symbolLabel(panel).setText("");
         }
      } else {
         ScannerFilter.symbolLabel(panel).setText("");
      }
      // The panel is revalidated on every change, because the label text or the symbol may have
      // changed its size.
      panel.revalidate();
   }
}
