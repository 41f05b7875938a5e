package feature.spreadbuilder.ui;

import pelbetec.HotkeyMgr;

import trader.common.tag.Tags;

/** Hotkey manager of the spread builder window; its bindings are saved under the window's tag. */
public class OptionSpreadHotkeyMgr extends HotkeyMgr {

    public OptionSpreadHotkeyMgr() {
        super(Tags.SPREAD_BUILDER.getKey());
    }
}
