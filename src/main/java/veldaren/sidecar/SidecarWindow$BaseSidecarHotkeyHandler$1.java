package veldaren.sidecar;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;

import trader.configuration.data.HotkeySets;

/**
 * Hotkey manager of a sidecar window: its bindings are saved under the set's name, and the
 * columns its hotkeys act on are those of the sidecar's table.
 */
class SidecarWindow$BaseSidecarHotkeyHandler$1 extends HotkeyMgr {

	private final SidecarHotkeys owner;

	SidecarWindow$BaseSidecarHotkeyHandler$1(SidecarHotkeys owner, HotkeySets set) {
		super(set);
		this.owner = owner;
	}

	@Override
	protected Columns getColumns() {
		return owner.getColumns();
	}
}
