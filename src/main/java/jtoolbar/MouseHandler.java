package jtoolbar;

import javax.swing.JComponent;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/**
 * An entry of a toolbar button's drop-down menu. Each entry builds its own component for the
 * menu and may name the hotkey action it stands for.
 */
public interface MouseHandler {

  /** The component that shows the entry; large for the large toolbar style. */
  JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large);

  /** The hotkey action the entry runs; null when it has none. */
  Class<? extends HotkeyAction> getHotkeyClass();
}
