/*
 * Listens for record changes and, only when the changed record is the navigator's own instance
 * (identity, not equals), posts a TapeDisplayRefresher to the Swing event thread so the refresh
 * runs there.
 */
package feature.tape.navigation;

import javax.swing.SwingUtilities;

import jclient.record.MarketRecord;
import jclient.record.RecordChangeListener;

class TapeDisplayListener implements RecordChangeListener {
   final ColumnTapeNavigator navigator;

   TapeDisplayListener(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public void onRecordChanged(MarketRecord eye) {
      if (eye == ColumnTapeNavigator.getRecord(this.navigator)) {
         SwingUtilities.invokeLater(new TapeDisplayRefresher(this));
      }

   }
}
