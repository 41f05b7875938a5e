package veldaren.table.sparse;

import jclient.OrderRow;
import pelbetec.HotkeyEvent;

/**
 * Told of a hotkey pressed or clicked on a row of a sparse table.
 */
public interface RowHotkeyListener {

	void handleHotkey(OrderRow row, HotkeyEvent event);
}
