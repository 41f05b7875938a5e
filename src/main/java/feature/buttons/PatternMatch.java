package feature.buttons;

import javax.swing.JFrame;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;

/**
 * Runs the hotkeys pressed in a buttons window, with the application's hotkeys and in the frame
 * the window's tab is shown in.
 */
class PatternMatch extends HotkeyHandler2 {

    private final ButtonsWindowHost host;

    PatternMatch(ButtonsWindowHost host) {
        super(OrderKind.DEFAULT);
        this.host = host;
    }

    /** The frame holding the buttons window; null while it is not shown in one. */
    @Override
    public JFrame getFrame() {
        ActivatableContainer window = host.getWindow();
        return window == null ? null : window.getFrame();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return host.getHotkeyMgr();
    }

    @Override
    public Context getContext() {
        return Context.BUTTON_GROUP;
    }
}
