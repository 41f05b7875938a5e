/*
 * Placement strategy for the FYI sidecar that allows only the spot above its target and sizes an
 * FYISidecar from its own preferred size.
 */
package feature.fyi;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

final class FYISidecarLayout extends ComponentSidecarStrategy {
   FYISidecarLayout(Window owner, Component target) {
      super(owner, target);
   }

   @Override
   public SidecarSideLocation[] getAllowedLocations() {
      return new SidecarSideLocation[]{SidecarSideLocation.TOP};
   }

   @Override
   public Dimension computeSize(SidecarDialog window) {
      // With the alternate mode at zero, other windows get the base size. An FYISidecar takes its
      // preferred size, with the height reduced by the root pane margin minus 9 and the width by
      // 6; for example, a margin of 20 takes 11 off the height.
      if (Scheduler.getAlternateMode() == 0 && !(window instanceof FYISidecar)) {
         return super.computeSize(window);
      } else {
         Dimension size = ((FYISidecar) window).getPreferredSidecarSize();
         size.height -= window.getRootPaneMargin() - 3 - 6;
         size.width -= 6;
         return size;
      }
   }
}
