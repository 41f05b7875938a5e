package trader.configuration.data;

import jcolumn.Columns;
import pelbetec.HotkeyMgr;

/**
 * A configuration entry holding a window's hotkeys and the columns they act on, known by the
 * hotkey manager's name.
 */
public class HotkeySetting implements ConfigData {

    private final HotkeyMgr hotkeyMgr;
    private final Columns columns;

    public HotkeySetting(HotkeyMgr hotkeyMgr, Columns columns) {
        this.hotkeyMgr = hotkeyMgr;
        this.columns = columns;
    }

    @Override
    public String getName() {
        return hotkeyMgr.getSettingsKey();
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    public Columns getColumns() {
        return columns;
    }
}
