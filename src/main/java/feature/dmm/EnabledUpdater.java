/*
 * Enables the dialog's OK button when the size field has text. With the gate disabled, the
 * sequence field must also have text, and with it enabled the size field alone decides. It runs
 * through invokeLater from the dialog.
 */
package feature.dmm;

import jutils.StringUtils;

class EnabledUpdater implements Runnable {

  final DmmDialog dialog; 

   EnabledUpdater( DmmDialog dialog ) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      boolean enabled = DmmGate.isEnabled();
      boolean okEnabled = StringUtils.isNotEmpty( DmmDialog.getSizeField( this.dialog).getText() );
      if( !enabled && okEnabled ) {
         okEnabled = StringUtils.isNotEmpty( DmmDialog.getPriceField( this.dialog).getText() );
      }
      DmmDialog.getOkButton( this.dialog).setEnabled( okEnabled);
   }
}
