/*
 * Runnable that updates the owning component's status bar from its current controller each time it
 * runs.
 */
package feature.spreadbuilder.ui;

class RefreshTask implements Runnable {
    final SpreadBuilderComponent owner;

    RefreshTask(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.statusBar.update(owner.getController());
    }
}
