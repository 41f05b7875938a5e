package feature.blotter.createticket;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The hotkey selection of a create-ticket panel: active only while the panel is shown, so hotkeys
 * of a hidden panel do not act.
 */
class ShownPanelHotkeySelection extends DefaultHotkeySelection {

    final CreateTicketPanel panel;

    ShownPanelHotkeySelection(CreateTicketPanel panel, HotkeyHandler2 handler, Context context) {
        super(handler, context);
        this.panel = panel;
    }

    @Override
    public boolean isActive() {
        return super.isActive() && panel.isShowing();
    }
}
