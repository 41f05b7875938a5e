package feature.optionseries;

import pelbetec.HotkeyMgr;

import trader.common.tag.Tags;

/** Hotkey manager of the option series window when there is no option chain one to share. */
public class OptionSeriesHotkeyMgr extends HotkeyMgr {

    public OptionSeriesHotkeyMgr() {
        super(Tags.OPTION_SERIES.getKey());
    }
}
