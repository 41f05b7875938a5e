package calrelor;

import pelbetec.HotkeyMgr;

import trader.configuration.data.HotkeyContext;

/**
 * Gateway hotkeys are never loaded or saved; both overrides do nothing.
 */
public class GatewayHotkeyMgr
    extends HotkeyMgr
{

    public GatewayHotkeyMgr()
    {
        super( HotkeyContext.GATEWAY);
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
