/*
 * Logs the "workspace opened" startup step under the selector's class name, then runs the callback
 * given with the selection, if any.
 */
package feature.welcome;

import twslaunch.feature.welcome.StartupTrace;

/** Runs the selector's callback once the selected workspace is open. */
class WorkspaceOpenedTask implements Runnable {

    final WorkspaceSelector selector;
    final Runnable runOnSelect;

    WorkspaceOpenedTask(WorkspaceSelector selector, Runnable runOnSelect) {
        this.selector = selector;
        this.runOnSelect = runOnSelect;
    }

    @Override
    public void run() {
        StartupTrace.step("workspace opened", selector.getClass().getSimpleName());
        // A null callback is allowed; then only the trace step happens.
        if (runOnSelect != null) {
            runOnSelect.run();
        }
    }
}
