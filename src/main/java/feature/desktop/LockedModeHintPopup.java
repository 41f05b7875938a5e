/*
 * Runnable that shows a hint popup on the window's root pane, anchored at its popup owner. It uses
 * the unlocked hint text when the mode is not locked and the locked hint otherwise. The numeric
 * arguments are passed to NewUIPopup.show unchanged.
 */
package feature.desktop;

import feature.ui.popup.NewUIPopup;

import trader.common.tag.Tags;

class LockedModeHintPopup implements Runnable {
    final DesktopWindow window;
    final IDesktopWindow.DesktopWindowMode mode;

    LockedModeHintPopup(DesktopWindow desktopWindow, IDesktopWindow.DesktopWindowMode desktopWindowMode) {
        this.window = desktopWindow;
        this.mode = desktopWindowMode;
    }

    @Override // java.lang.Runnable
    public void run() {
        NewUIPopup.show(this.window.getRootPane(), this.window.getPopupOwner(),
                !this.mode.isLocked() ? Tags.UNLOCKED_MODE_HINT : Tags.LOCKED_MODE_HINT, 1, 40, 10, 2);
    }
}
