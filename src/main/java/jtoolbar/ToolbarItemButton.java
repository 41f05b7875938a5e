/*
 * A toolbar item that keeps the ToolbarItem it was built from and supplies its own hotkey button.
 * When menu handlers exist, the hotkey button is an IndicativeDataColumn built from them.
 */
package jtoolbar;

import javax.swing.JButton;

import jclient.page.Page;

import pelbetec.HotkeyMgr;

import trader.common.ContextKey;
import trader.tab.PageTracker;

class ToolbarItemButton extends ToolbarItemBase {

    /**
     * Package-visible and never reassigned after construction.
     */
    final ToolbarItem item;
    
    ToolbarItemButton(ToolbarItem item, ToolbarBase parent, PageTracker tab, ContextKey metaKey, String text, String tooltip, ToolbarMenuEntry[] mouseHandlers, Page page) {
        super(parent, tab, metaKey, text, tooltip, mouseHandlers, page);
        this.item = item;
    }
    
    @Override
    protected JButton createHotkeyButton(HotkeyMgr hotKeyMgr, ToolbarMenuEntry[] mouseHandlers) {
            final int[] flags = ToolbarButton.getFlags();
        JButton hotkeyButton=null;

        // With non-null flags, a null handler array gives no hotkey button; an empty array also
        // gives null, because nothing is created.
        if (flags != null) {
            if (mouseHandlers == null) {
                return null;
            }
        }
        if (mouseHandlers.length > 0) {

                hotkeyButton = new IndicativeDataColumn(this, hotKeyMgr, mouseHandlers);
           

            
        }
        
        return (flags != null || (hotkeyButton == null)) ? hotkeyButton : hotkeyButton;
    }
}
