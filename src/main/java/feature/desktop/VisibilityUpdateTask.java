/*
 * Queued task that installs the listener's background panel as the overlay of its current painter.
 * It does nothing if the painter was cleared before the task ran.
 */
package feature.desktop;

class VisibilityUpdateTask implements Runnable {
    final SidecarVisibilityListener owner;

    VisibilityUpdateTask(SidecarVisibilityListener p) {
        owner = p;
    }

    @Override
    public void run() {
        if(SidecarVisibilityListener.getPainter(owner) != null) SidecarVisibilityListener.getPainter(owner).setOverlay(SidecarVisibilityListener.getBackgroundPanel(owner));
    }
}
