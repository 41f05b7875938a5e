package jtoolbar;

import javax.swing.Action;
import javax.swing.JComponent;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/**
 * An entry of a toolbar button's drop-down menu: an action that builds its own component for the
 * menu and may name the hotkey action it stands for.
 */
public interface ToolbarMenuEntry extends Action {

  /** The component that shows the entry; large for the large toolbar style. */
  JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large);

  /** The hotkey action the entry runs; null when it has none. */
  Class<? extends HotkeyAction> getHotkeyClass();

  /** The entry's tooltip: the action's short description. */
  default String getTooltip() {
    Object tip = getValue(Action.SHORT_DESCRIPTION);
    return tip == null ? null : tip.toString();
  }
}
