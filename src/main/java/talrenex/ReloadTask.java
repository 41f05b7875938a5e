/*
 * While the init state is null and the owner's header panel is loaded, reloads the owner only if
 * the panel needs it. Otherwise it applies a fresh data-source snapshot.
 */
package talrenex;

class ReloadTask implements Runnable {
    final ExecStatusBar owner;

    ReloadTask(ExecStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (OrderExecution.getInitState() == null && ExecStatusBar.headerPanel(this.owner).isLoaded()) {
            if (ExecStatusBar.headerPanel(this.owner).needsReload()) {
                this.owner.reload();
            }

            return;
        }

        ExecStatusBar.applySnapshot(this.owner, ExecStatusBar.dataSource(this.owner).snapshot());
    }
}
