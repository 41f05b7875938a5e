package veldaren.wintab.window;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;

/**
 * Rebuilds a saved window of a launcher's kind into its slot when a layout is loaded.
 */
class TypeSelectAction implements WindowRestorer {
   final AbstractWindowLauncher<?> launcher;

   TypeSelectAction(AbstractWindowLauncher<?> launcher) {
      this.launcher = launcher;
   }

   @Override
   public void restore(int index, WindowConfiguration configuration, DesktopConfig slot) {
      AbstractWindowLauncher.restoreWindowOf(launcher, slot, configuration);
   }
}
