package jclient.popup;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The hotkey selection of a table's order popup: the popup's hotkey handler runs the keys, in
 * the context the popup was made for.
 */
final class PopupHotkeySelection extends DefaultHotkeySelection {

  private final PopupHandler owner;

  PopupHotkeySelection(PopupHandler owner, HotkeyHandler2 handler, Context context) {
    super(handler, context);
    this.owner = owner;
  }

  /** The popup handler the selection belongs to. */
  PopupHandler getOwner() {
    return owner;
  }
}
