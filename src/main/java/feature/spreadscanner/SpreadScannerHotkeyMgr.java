/*
 * Hotkey manager tied to ConfigKeys.SPREAD_SCANNER_HOTKEYS whose install and uninstall are
 * overridden to do nothing.
 */
package feature.spreadscanner;

import pelbetec.HotkeyMgr;

import trader.configuration.data.ConfigKeys;

public class SpreadScannerHotkeyMgr extends HotkeyMgr {
   public SpreadScannerHotkeyMgr() {
      super(ConfigKeys.SPREAD_SCANNER_HOTKEYS);
   }

   @Override
   public void install() {
   }

   @Override
   public void uninstall() {
   }
}
