package feature.buttons;

import feature.configure.plugins.generic.ConfigTreeNode;

import pelbetec.HotkeyMgr;

/** Hotkey manager of a button group's buttons; its bindings are saved under the buttons window's settings tag. */
class ButtonsWindowHotkeyMgr extends HotkeyMgr {

    ButtonsWindowHotkeyMgr() {
        super(ConfigTreeNode.BMC_HELP_TAG);
    }
}
