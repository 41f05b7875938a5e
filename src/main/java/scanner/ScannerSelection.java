package scanner;

import javax.swing.JTable;

import belvalio.WindowGroup;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * What hotkeys act on in a scanner tab: the rows selected in its results table and activity
 * section, published to the tab's window group, with the tab's popup menus.
 */
public class ScannerSelection extends DefaultHotkeySelection {

    private volatile WindowGroup group;
    private volatile ScannerPopupManager popupManager;

    public ScannerSelection(HotkeyHandler2 handler, JTable table) {
        super(handler, Context.SCANNER_PAGE, table);
    }

    /** The window group the selection is published to. */
    public WindowGroup getWindowGroup() {
        return group;
    }

    public void setGroup(WindowGroup group) {
        this.group = group;
    }

    /** The popup menus offered on the selection. */
    public ScannerPopupManager getPopupManager() {
        return popupManager;
    }

    public void setPopupManager(ScannerPopupManager popupManager) {
        this.popupManager = popupManager;
    }
}
