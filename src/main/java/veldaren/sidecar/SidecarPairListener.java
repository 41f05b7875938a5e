/*
 * Keeps a sidecar manager's sidecars in step with the window they belong to. A move, a resize or a
 * restore places them again through the manager. Hiding or iconifying the window hides each
 * sidecar that has content.
 */
package veldaren.sidecar;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Follows the windows a sidecar manager's sidecars belong to: a move or resize places the
 * sidecars again, and hiding or iconifying a window hides them.
 */
class SidecarPairListener extends ComponentAdapter implements WindowStateListener {
    private final SidecarManager owner;

    SidecarPairListener(SidecarManager owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        SidecarManager.placeSidecarsOf(owner);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        SidecarManager.placeSidecarsOf(owner);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        hideSidecars();
    }

    @Override
    public void windowStateChanged(WindowEvent e) {
        // The new state is a bit mask, so only the iconified bit is tested; any other state, such
        // as normal or maximized, places the sidecars again.
        if ((e.getNewState() & Frame.ICONIFIED) != 0) {
            hideSidecars();
        } else {
            SidecarManager.placeSidecarsOf(owner);
        }
    }

    private void hideSidecars() {
        // Holders without content are skipped.
        for (SidecarHolder holder : SidecarManager.getContainer(owner).getSidecars()) {
            if (holder.getContent() != null) {
                holder.getContent().setVisibleWithFade(false, false);
            }
        }
    }
}
