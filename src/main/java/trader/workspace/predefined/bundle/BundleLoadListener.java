package trader.workspace.predefined.bundle;

/** Runs once the bundles had time to load: the window's loader moves to READY. */
class BundleLoadListener implements Runnable {
    final BundlePreviewWindow window;

    BundleLoadListener(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        WorkspaceBundle[] bundles = BundlePreviewWindow.bundleModelOf(window).getBundles();
        BundlePreviewWindow.stateMachineOf(window).setState(
                bundles != null ? WorkspaceBundleState.READY : WorkspaceBundleState.FAILED);
    }
}
