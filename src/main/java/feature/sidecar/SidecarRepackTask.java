/*
 * Rebuilds a TabbedListContent's tabs first and then packs its window, so the size fits the new
 * tabs.
 */
package feature.sidecar;

class SidecarRepackTask implements Runnable {
    final TabbedListContent target;

    SidecarRepackTask(TabbedListContent tab) {
        this.target = tab;
    }

    @Override
    public void run() {
        this.target.buildTabs();
        TabbedListContent.getWindow(this.target).pack();
    }
}
