package feature.blotter;

import pelbetec.HotkeyMgr;

import trader.configuration.data.ConfigKind;

/**
 * Hotkey manager of the blotter; its bindings are saved under the blotter's configuration kind.
 */
public class BlotterHotkeyMgr extends HotkeyMgr {

    public BlotterHotkeyMgr() {
        super(ConfigKind.BLOTTER);
    }
}
