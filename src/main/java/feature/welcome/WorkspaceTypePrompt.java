package feature.welcome;

import belvalio.Settings;

import trader.workspace.predefined.bundle.BundlePreviewWindow;
import trader.workspace.predefined.bundle.WorkspaceBundle;

/**
 * Lets the user pick the workspace type when the workspace could not be opened: the chosen
 * bundle is stored in the settings, which are then marked initialized before the callback runs.
 */
class WorkspaceTypePrompt implements Runnable {

    final WorkspaceSelector selector;
    final Settings settings;
    final Runnable runOnSelect;

    WorkspaceTypePrompt(WorkspaceSelector selector, Settings settings, Runnable runOnSelect) {
        this.selector = selector;
        this.settings = settings;
        this.runOnSelect = runOnSelect;
    }

    @Override
    public void run() {
        WorkspaceBundle bundle = BundlePreviewWindow.showPreview();
        if (bundle != null) {
            bundle.augment(settings);
        }
        settings.setInitialized(true);
        if (runOnSelect != null) {
            runOnSelect.run();
        }
    }
}
