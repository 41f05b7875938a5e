/*
 * Hotkey manager for a sidecar: registering binds Escape, with no modifiers, to CloseSidecarAction
 * for the owner, and unregistering does nothing.
 */
package veldaren.sidecar;

import java.awt.event.KeyEvent;

import pelbetec.Hotkey;
import pelbetec.HotkeyMgr;

import trader.configuration.data.HotkeySets;

class SidecarHotkeyMgr extends HotkeyMgr
{
    final SidecarHotkeys owner;
    
    SidecarHotkeyMgr(SidecarHotkeys owner, HotkeySets config)
    {
        super(config);
        this.owner = owner;
    }

    @Override
    public void unregisterHotkeys()
    {
        
    }

    @Override
    public void registerHotkeys()
    {
        addHotkey( new Hotkey( KeyEvent.VK_ESCAPE, 0, new CloseSidecarAction(owner) ));
    }

}
