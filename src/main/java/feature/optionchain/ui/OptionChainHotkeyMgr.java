package feature.optionchain.ui;

import pelbetec.HotkeyMgr;

import trader.common.tag.Tags;

/** Hotkey manager of the option chain window; its bindings are saved under the window's tag. */
public class OptionChainHotkeyMgr extends HotkeyMgr {

    public OptionChainHotkeyMgr() {
        super(Tags.OPTION_CHAIN.getKey());
    }
}
