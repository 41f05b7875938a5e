package veldaren.wintab.window;

import belvalio.chart.EdtTask;

import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabTab;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

/**
 * Told when the tab of a window a launcher just built is ready: the request's content goes to the
 * tab, the tab's handler becomes active and the window is shown in its host.
 */
class Owner implements TabListener {
   final AbstractWindowLauncher<?> launcher;
   final LauncherTab handler;
   final WintabTab tab;
   final EdtTask event;
   final PercentLookupImpl layout;
   final TabHost host;

   Owner(AbstractWindowLauncher<?> launcher, LauncherTab handler, WintabTab tab, EdtTask event, PercentLookupImpl layout, TabHost host) {
      this.launcher = launcher;
      this.handler = handler;
      this.tab = tab;
      this.event = event;
      this.layout = layout;
      this.host = host;
   }

   @Override
   public void onTab(Tab ready) {
      AbstractWindowLauncher.applyContentStatic(launcher, event, layout);
      if (handler != null) {
         handler.setActive(true);
      }
      ActivatableContainer window = ready == null ? null : ready.getContainer();
      if (window != null && host != null) {
         host.activate(window, true);
      }
   }
}
