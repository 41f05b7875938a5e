package veldaren.sidecar;

import trader.configuration.data.HotkeySets;

/**
 * Hotkey manager of a sidecar window: the sidecar hotkey manager, whose bindings are saved under
 * the set's name and whose Escape key closes the sidecar.
 */
class SidecarWindowHotkeyMgr extends SidecarHotkeyMgr {

	SidecarWindowHotkeyMgr(SidecarHotkeys owner, HotkeySets set) {
		super(owner, set);
	}
}
