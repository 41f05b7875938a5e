package feature.algotrader;

import pelbetec.HotkeyMgr;

/**
 * The hotkey manager of the windows that place algo orders: their hotkeys are saved under one
 * settings key, so every such window shares the user's algo bindings.
 */
public class AlgoHotkeyMgr extends HotkeyMgr {

    /** The settings key the algo hotkeys are saved under. */
    public static final String SETTINGS_KEY = "AlgoHotkeys";

    public AlgoHotkeyMgr() {
        super(SETTINGS_KEY);
    }
}
