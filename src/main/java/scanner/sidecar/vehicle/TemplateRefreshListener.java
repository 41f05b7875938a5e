/*
 * Handles the refresh action by saving the current template through the view and, if the save
 * succeeds, showing the template again. When flags() is null, any active controller is destroyed
 * before the template is shown. A failed save leaves the view and its controller untouched.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.UiDispatcher;

class TemplateRefreshListener implements ActionListener {
   final SidecarScannerView owner;

   TemplateRefreshListener(SidecarScannerView owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      UiDispatcher[] flags = SidecarScannerTemplate.flags();
      // The template is read before the save attempt, and this same instance is passed to
      // showTemplateFor afterwards.
      SidecarScannerTemplate template = SidecarScannerView.getTemplateProxy(this.owner).getTemplate();
      if (SidecarScannerView.trySaveFor(this.owner, template)) {
         SidecarScannerView view = this.owner;
         if (flags == null) {
            if (SidecarScannerView.getActiveController(view) != null) {
               SidecarScannerView.getActiveController(this.owner).destroy();
            }

            view = this.owner;
         }

         SidecarScannerView.showTemplateFor(view, template);
      }

   }
}
