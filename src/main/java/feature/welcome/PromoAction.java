package feature.welcome;

import twslaunch.feature.welcome.StartupTrace;

/** Runs the selector's callback once the selected workspace is open. */
class PromoAction implements Runnable {

    final WorkspaceSelector selector;
    final Runnable runOnSelect;

    PromoAction(WorkspaceSelector selector, Runnable runOnSelect) {
        this.selector = selector;
        this.runOnSelect = runOnSelect;
    }

    @Override
    public void run() {
        StartupTrace.step("workspace opened", selector.getClass().getSimpleName());
        if (runOnSelect != null) {
            runOnSelect.run();
        }
    }
}
