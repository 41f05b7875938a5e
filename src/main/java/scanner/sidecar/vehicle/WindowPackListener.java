/*
 * packWindow packs the SidecarDialog that contains the given component, so the dialog resizes to
 * its contents. A component with no window ancestor is ignored. An ancestor window of any other
 * type makes the cast throw ClassCastException.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

class WindowPackListener implements ComponentAddListener {
   final SidecarScannerPanel context;
   final SidecarColumnModel owner;

   WindowPackListener(SidecarColumnModel owner, SidecarScannerPanel context) {
      this.owner = owner;
      this.context = context;
   }

   @Override
   public void packWindow(Component component) {
      StringUtils[] flags = SidecarScannerTemplate.getFlags();
      SidecarDialog dialog = (SidecarDialog)SwingUtilities.getWindowAncestor(component);
      if(flags == null) {
         if(dialog == null) {
            return;
         }
      }

      dialog.pack();
   }
}
