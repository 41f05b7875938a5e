/*
 * Registers the time-and-sales hotkeys Ctrl+R for reverse, Ctrl+N for next bar and Ctrl+P for
 * previous bar, each bound to a fresh action object.
 */
package com.ib.chart.timesales.hotkey;

import java.awt.event.KeyEvent;

import pelbetec.Hotkey;
import pelbetec.HotkeyMgr;
import pelbetec.HotkeyModifiers;

import jutils.StringUtils;

import trader.configuration.data.HotkeyCategory;

public class TimeSalesHotkeyManager extends HotkeyMgr{
  public TimeSalesHotkeyManager() {
      super( HotkeyCategory.TIME_SALES);
  }
  
  @Override
  public void registerHotkeys() {
      registerHotkey( new Hotkey( KeyEvent.VK_R, HotkeyModifiers.ctrlDownMask(), new ReverseAction() ));
      // The guard is sampled after Ctrl+R is registered, and when it is null the StringUtils flag
      // is set from isFlagClear() once all three keys are registered.
      int[] guard = ReverseAction.getGuard();
      
      registerHotkey( new Hotkey( KeyEvent.VK_N, HotkeyModifiers.ctrlDownMask(), new NextAction() ));
      registerHotkey( new Hotkey( KeyEvent.VK_P, HotkeyModifiers.ctrlDownMask(), new PreviousAction() ));
      if (guard == null) {
          StringUtils.setFlag(StringUtils.isFlagClear());
      }
  }
  
  @Override
  public void unregisterHotkeys() {       
  }
}
