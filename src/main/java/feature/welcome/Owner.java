package feature.welcome;

import belvalio.Settings;

import trader.workspace.predefined.bundle.BundlePreviewWindow;

import twslaunch.feature.welcome.StartupTrace;

/**
 * Shows the workspace setup: the user looks through the workspace bundles, then the workspace
 * is opened.
 */
class Owner implements Runnable {

    final WorkspaceSelector selector;
    final Settings settings;
    final Runnable runOnSelect;

    Owner(WorkspaceSelector selector, Settings settings, Runnable runOnSelect) {
        this.selector = selector;
        this.settings = settings;
        this.runOnSelect = runOnSelect;
    }

    @Override
    public void run() {
        StartupTrace.step("workspace setup", getClass().getSimpleName());
        // waits until the preview is closed
        BundlePreviewWindow.showPreview();
        WorkspaceSelector.runOpenWorkspace(selector, settings, runOnSelect);
    }
}
