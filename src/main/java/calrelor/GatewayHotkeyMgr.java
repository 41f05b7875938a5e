/*
 * A hotkey manager for the gateway context that also carries the logged-in client context. Saving
 * and loading are overridden with empty bodies, so hotkeys handled here are never written or read.
 */
package calrelor;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import trader.configuration.data.HotkeyContext;

public class GatewayHotkeyMgr
    extends HotkeyMgr
{

    /** The logged-in client whose windows the hotkeys act on. */
    private ClientContext context;

    public GatewayHotkeyMgr()
    {
        super( HotkeyContext.GATEWAY);
    }

    public void setContext( ClientContext context)
    {
        this.context = context;
    }

    public ClientContext getContext()
    {
        return context;
    }

    @Override
    public void saveHotkeys()
    {
    }

    @Override
    public void loadHotkeys()
    {
    }
}
