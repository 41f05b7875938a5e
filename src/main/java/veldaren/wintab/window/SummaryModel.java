package veldaren.wintab.window;

import jclient.AppContext;
import jclient.ClientContext;

import trader.common.DesktopConfig;
import trader.tab.ActivatableContainer;

/**
 * The window a launcher restores a saved window into: named after the launcher, placed in its
 * slot and kept among the session's windows.
 */
class SummaryModel extends ActivatableContainer {
   final AbstractWindowLauncher<?> launcher;
   final AppContext desktop;

   SummaryModel(AbstractWindowLauncher<?> launcher, AppContext desktop, DesktopConfig slot, String name) {
      this.launcher = launcher;
      this.desktop = desktop;
      setName(name);
      if (slot != null) {
         slot.setWindow(this);
         slot.setNew(true);
      }
      ClientContext.getInstance().getTabManager().register(this);
   }
}
