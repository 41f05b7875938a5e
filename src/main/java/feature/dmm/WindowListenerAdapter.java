package feature.dmm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window handling of the dialog: closing it from the title bar dismisses it without submitting,
 * and each time it is opened the OK check runs again for the values shown.
 */
class WindowListenerAdapter extends WindowAdapter {
   final DmmDialog dialog;

   WindowListenerAdapter( DmmDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void windowOpened( WindowEvent e) {
      DmmDialog.requestEnableUpdate( this.dialog);
   }

   @Override
   public void windowClosing( WindowEvent e) {
      DmmDialog.dismissDialog( this.dialog);
   }
}
