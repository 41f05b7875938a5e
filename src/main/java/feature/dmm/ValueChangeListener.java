package feature.dmm;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to both entry fields of the dialog: every change of either value queues the check that
 * enables or disables OK.
 */
class ValueChangeListener implements ChangeListener {
   final DmmDialog dialog;

   ValueChangeListener( DmmDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void stateChanged( ChangeEvent e) {
      DmmDialog.requestEnableUpdate( this.dialog);
   }
}
