/*
 * A popup menu built on a hotkey selection that holds a pricing loader in a package-visible field.
 * It shows itself at the invoker and tells the base menu not to restore the selection.
 */
package jclient.popup;

import java.awt.Component;

import jclient.popup.BasePopupMenu;

import pelbetec.selection.HotkeySelection;

/**
 * Popup menu bound to a hotkey selection.
 */
class SelectionMenu extends BasePopupMenu {
    final PricingLoader loader;

    SelectionMenu(PricingLoader loader, HotkeySelection selection) {
        super(selection);
        this.loader = loader;
    }

    @Override
    protected void showMenu(Component invoker) {
        showAt(invoker);
    }

    @Override
    protected Boolean shouldRestoreSelection() {
        return false;
    }
}
