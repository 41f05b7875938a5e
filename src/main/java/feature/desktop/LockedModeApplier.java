/*
 * Runnable, posted by attach on the event thread, that sets up the lock model from the saved
 * checkbox setting. The lock model is set first. The controller's lock listener is added only
 * after that initial value is in place. applyLockedMode is then called directly with the model's
 * resulting state.
 */
package feature.desktop;

import belvalio.CheckBoxConfiguration;

import jutils.StringUtils;

class LockedModeApplier implements Runnable {
    final DesktopWindowController controller;
    final CheckBoxConfiguration configuration;

    LockedModeApplier(DesktopWindowController desktopWindowController, CheckBoxConfiguration checkBoxConfiguration) {
        this.controller = desktopWindowController;
        this.configuration = checkBoxConfiguration;
    }

    @Override // java.lang.Runnable
    public void run() {
        StringUtils[] flags = DockableWindow.stateFlags();
        LockModel lockModel = DesktopWindowController.hostOf(this.controller).getLockModel();
        CheckBoxConfiguration savedConfiguration = this.configuration;
        boolean z;
        if (flags != null) {
            if (savedConfiguration == null) {
                // With no saved setting, the window starts locked.
                z = true;
                lockModel.setLocked(z, true);
                DesktopWindowController.hostOf(this.controller).getLockModel().addListener(DesktopWindowController.lockListenerOf(this.controller));
                DesktopWindowController.applyLockedModeFor(this.controller, DesktopWindowController.hostOf(this.controller).getLockModel().isLocked());
                return;
            }
            savedConfiguration = this.configuration;
        }
        z = savedConfiguration.isSelected();
        // Both branches keep z as read, so the saved selection is used unchanged.
        if (flags != null) {
            if (!z) {
                z = false;
            } else {
                z = true;
            }
        }
        lockModel.setLocked(z, true);
        DesktopWindowController.hostOf(this.controller).getLockModel().addListener(DesktopWindowController.lockListenerOf(this.controller));
        DesktopWindowController.applyLockedModeFor(this.controller, DesktopWindowController.hostOf(this.controller).getLockModel().isLocked());
    }
}
