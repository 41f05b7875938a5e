/*
 * Shows the owner's hotkey popup over the active container of its tab holder, using the FX
 * manager's context, and then records in the FX config that the popup has been shown.
 */
package feature.fx;

import pelbetec.ShowHotkeyPopup;

class HotkeyPopupTask implements Runnable {
    final HotkeyHost owner;

    HotkeyPopupTask(HotkeyHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShowHotkeyPopup popup = HotkeyHost.getPopup(this.owner);
        HotkeyHost.getTabHolder(this.owner);
        popup.show(FxManager.getContext(), HotkeyHost.getTabHolder(this.owner).getActiveContainer());
        HotkeyHost.getTabHolder(this.owner);
        FxManager.getConfig().setPopupShown(true);
    }
}
