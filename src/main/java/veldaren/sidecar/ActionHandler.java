package veldaren.sidecar;

import feature.tabs.TabListener;

/**
 * Follows the tab of a window sidecar's desktop owner: the sidecar shows while its tab is the
 * active one, hides when another tab is chosen, and is placed again when the tab moves.
 */
class ActionHandler implements TabListener {

    final WindowSidecar sidecar;

    ActionHandler(WindowSidecar sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void onActivation() {
        sidecar.setDockedWithFocus(false, false);
    }

    @Override
    public void onDeactivation() {
        sidecar.setDocked(false);
    }

    @Override
    public void onMove() {
        WindowSidecar.setOwnerBounds(sidecar, WindowSidecar.getBounds(sidecar));
        sidecar.repaintSidecar();
    }

    @Override
    public void onClose() {
        sidecar.setDocked(false);
    }
}
