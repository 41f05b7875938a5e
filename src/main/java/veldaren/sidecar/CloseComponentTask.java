package veldaren.sidecar;

import javax.swing.JComponent;

import jalrotor.models.Callback;

/**
 * Runs after the user confirmed closing a sidecar: disposes it and gives the focus back to the
 * component it was opened from.
 */
class CloseComponentTask implements Callback<Boolean> {
    private final SidecarDialog sidecar;
    private final JComponent owner;

    CloseComponentTask(SidecarDialog sidecar, JComponent owner) {
        this.sidecar = sidecar;
        this.owner = owner;
    }

    @Override
    public void execute(Boolean confirmed) {
        if (!Boolean.TRUE.equals(confirmed)) {
            return;
        }
        sidecar.dispose();
        if (owner != null && owner.isShowing()) {
            owner.requestFocusInWindow();
        }
    }
}
