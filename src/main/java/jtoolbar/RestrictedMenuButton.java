package jtoolbar;

import javax.swing.JPopupMenu;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;
import trader.common.action.SelectionPopupMenu;

/**
 * Menu button whose popup menu depends on the owner's restriction state.
 */
class RestrictedMenuButton extends ToolbarMenuButton {
    final ClearingFlags owner10;

    RestrictedMenuButton(ClearingFlags owner, HotkeyMgr hotkeyMgr, ToolbarMenuEntry[] handlers) {
        super(owner, hotkeyMgr, handlers);

        // owner10 is assigned only after the super constructor returns, so code that runs during
        // construction cannot use it.
        this.owner10 = owner;         
                
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        // called from the super constructor before owner10 is set; owner holds the same object
        ClearingFlags flags = (ClearingFlags) owner;
        // The restriction is checked once, when the popup is built. A later change does not
        // replace the popup.
        if (flags.menuRestriction.isActive()) {
            return new SelectionPopupMenu(
                    HotkeySelection.RESTRICTED);
        }  else  return super.createPopupMenu();
            
    }

}
