package veldaren.plaf.modern;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import jtoolbar.ToolbarMenuEntry;

import pelbetec.HotkeyMgr;

/**
 * The arrow button of a toolbar entry in the modern look: drops down the entry's sub items, and
 * hides them again when they are showing.
 */
class ModernHotkeyButton extends BasicArrowButton {

  private final ModernToolbarItem owner;
  private final HotkeyMgr hotkeys;
  private final ToolbarMenuEntry[] handlers;

  ModernHotkeyButton(ModernToolbarItem owner, HotkeyMgr hotkeys, ToolbarMenuEntry[] handlers) {
    super(SwingConstants.SOUTH);
    this.owner = owner;
    this.hotkeys = hotkeys;
    this.handlers = handlers == null ? new ToolbarMenuEntry[0] : handlers.clone();
    setFocusable(false);
    setRolloverEnabled(true);
    setContentAreaFilled(false);
    addActionListener(e -> {
      if (owner.getPopupMenu().isShowing()) {
        owner.getPopupMenu().setVisible(false);
      } else {
        owner.openPopup();
      }
    });
  }

  /** The entry the button drops down the sub items of. */
  ModernToolbarItem getOwner() {
    return owner;
  }

  /** The hotkeys the sub items are named with. */
  HotkeyMgr getHotkeys() {
    return hotkeys;
  }

  /** How many sub items the button drops down. */
  int getItemCount() {
    return handlers.length;
  }
}
