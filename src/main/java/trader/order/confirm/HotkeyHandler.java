package trader.order.confirm;

import trader.common.hotkey.HotkeyProvider;

/**
 * Handles the hotkeys of the exit strategy confirmation's quote panel on behalf of the dialog.
 */
class HotkeyHandler implements HotkeyProvider {
    private final ExitStrategyConfirmDialog dialog;

    HotkeyHandler(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    /** The dialog the hotkeys act on. */
    ExitStrategyConfirmDialog getDialog() {
        return dialog;
    }
}
