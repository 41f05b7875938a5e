package feature.sidecar;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;

/**
 * Releases a themed sidecar's listeners once it is hidden, and folds it back to its collapsed
 * state.
 */
class SidecarStateListener implements SidecarListener {
    final ThemedSidecarWindow owner;

    SidecarStateListener(ThemedSidecarWindow owner) {
        this.owner = owner;
    }

    @Override
    public void setSidecarVisible(SidecarDialog sidecarDialog, boolean visible) {
        if (visible || sidecarDialog != owner) {
            return;
        }
        owner.setExpanded(false);
        ThemedSidecarWindow.callCleanup(owner);
    }
}
