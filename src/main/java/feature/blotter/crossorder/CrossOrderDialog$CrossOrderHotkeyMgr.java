/*
 * Hotkey manager for the cross-order dialog that starts from the application's default hotkeys
 * under the CROSS_ORDER config. loadHotkeys and saveHotkeys do nothing, so those defaults are
 * never read from or written to storage.
 */
package feature.blotter.crossorder;

import jclient.AppContext;

import pelbetec.HotkeyMgr;

final class CrossOrderDialog$CrossOrderHotkeyMgr extends HotkeyMgr {

   public CrossOrderDialog$CrossOrderHotkeyMgr()
   {
      super(trader.configuration.data.HotkeyConfig.CROSS_ORDER);
      setDefaults(AppContext.getDefaultHotkeys());
   }

   @Override
   public void loadHotkeys() {}

   @Override
   public void saveHotkeys() {}

}
