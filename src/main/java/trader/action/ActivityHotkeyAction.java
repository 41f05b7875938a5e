/*
 * Runs the hotkey that a selector currently holds on an action target: the action is enabled only
 * while a hotkey is selected, and running it dispatches that hotkey with the target and the event.
 */
package trader.action;

import java.awt.event.ActionEvent;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyDispatcher;
import pelbetec.HotkeyTarget;

import trader.common.hotkey.HotkeySelector;

/**
 * Runs the hotkey the selector picks on the orders of an activity section.
 */
public class ActivityHotkeyAction extends WindowAction {

    private final HotkeySelector selector;
    private final ActionTarget target;

    public ActivityHotkeyAction(HotkeySelector selector, ActionTarget target) {
        super();
        this.selector = selector;
        this.target = target;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && selector != null && selector.getSelectedHotkey() != null;
    }

    @Override
    public void perform(ActionEvent e) {
        // The selection is read again when run, so a null selector or no selected hotkey does
        // nothing.
        HotkeyAction action = selector != null ? selector.getSelectedHotkey() : null;
        if (action != null) {
            // Dispatches to what the target's getActionTarget returns, which is the target itself
            // unless overridden.
            HotkeyDispatcher.dispatch(action, new HotkeyTarget(target.getActionTarget(), e));
        }
    }
}
