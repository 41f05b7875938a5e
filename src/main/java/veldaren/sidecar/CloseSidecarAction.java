/*
 * Hotkey action tagged CLOSE_SIDECAR and limited to trading mode; when it fires, it closes the
 * sidecar window reached through the owning SidecarHotkeys and ignores the passed context and
 * component.
 */
package veldaren.sidecar;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.common.tag.Tags;

public class CloseSidecarAction extends HotkeyAction
{
    final SidecarHotkeys owner;
    
    protected CloseSidecarAction(SidecarHotkeys owner)
    {
        super( Tags.CLOSE_SIDECAR, ApplicationMode.TRADING );
        this.owner = owner;
    }
    
    @Override
    public void execute(ClientContext context, Component comp) throws ActionException
    {
        SidecarHotkeys.getWindow(owner).closeSidecar();
    }
}
