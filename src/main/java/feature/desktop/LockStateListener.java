package feature.desktop;

/**
 * Reacts to each lock change by restarting the controller's delayed location task and then
 * applying the new locked mode, in that order.
 */
class LockStateListener implements JournalEditorListener {
    final DesktopWindowController controller;

    LockStateListener(DesktopWindowController desktopWindowController) {
        this.controller = desktopWindowController;
    }

    @Override // feature.desktop.JournalEditorListener
    public void lockChanged(boolean z) {
        this.controller.computeMinimumSize(true);
        DesktopWindowController.applyLockedModeFor(this.controller, z);
    }
}
