/*
 * Opens the fields section of the view's zippy group when the apply action fires. When flags()
 * returns null, it first requires the universe section to report complete and otherwise does
 * nothing; when flags() is non-null, that check is skipped.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
   final SidecarScannerView owner;

   ApplyListener(SidecarScannerView owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean flagged = SidecarScannerTemplate.flags() != null;
      SidecarScannerView view = this.owner;
      if (!flagged) {
         if (!SidecarScannerView.getUniverseZippy(view).isComplete()) {
            return;
         }

         view = this.owner;
      }

      SidecarScannerView.getZippyGroup(view).open(SidecarScannerView.getFieldsZippy(this.owner));
   }
}
