package trader.faModelAllocation;

import pelbetec.HotkeyMgr;

import trader.configuration.data.TraderConfigType;

/**
 * Hotkey manager of the FA model allocation window; its bindings are saved under the window's
 * configuration kind.
 */
class FaModelAllocationHotkeyMgr extends HotkeyMgr {

    FaModelAllocationHotkeyMgr() {
        super(TraderConfigType.FA_MODEL_ALLOCATION);
    }
}
