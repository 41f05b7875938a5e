package veldaren.wintab.window;

import java.util.List;

import belvalio.chart.EdtTask;

import trader.common.DesktopConfig;
import trader.constrained.TabRequest;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabHost;

/**
 * A launcher's request for the tab of an event: the first open tab of the launcher's kind, or a
 * new window for the event in a free slot.
 */
class FinancialValue implements TabRequest<Tab> {
   final AbstractWindowLauncher<?> launcher;
   final EdtTask event;

   FinancialValue(AbstractWindowLauncher<?> launcher, EdtTask event) {
      this.launcher = launcher;
      this.event = event;
   }

   @Override
   public Tab find() {
      List<? extends Tab> tabs = launcher.findOpenTabs();
      return tabs.isEmpty() ? null : tabs.get(0);
   }

   @Override
   public Tab create() {
      DesktopConfig slot = launcher.getPages().getFreeSlot();
      if (slot == null) {
         return null;
      }
      ActivatableContainer window = launcher.createWindowForTab(slot, event, TabHost.DEFAULT);
      return window == null ? null : window.getSelectedTab();
   }
}
