/*
 * Listener that selects the name it was created with in the filter's symbol selector, passing
 * false as the second argument.
 */
package feature.spreadscanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectInstrumentAction implements ActionListener {
   final String name;
   final ScannerFilter filter;

   SelectInstrumentAction(ScannerFilter filter, String name) {
      super();
      this.filter = filter;
      this.name = name;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ScannerFilter.symbolSelector(filter).select(name, false);
   }
}
