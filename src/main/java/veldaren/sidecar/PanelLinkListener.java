package veldaren.sidecar;

/**
 * Action of a link in a sidecar content panel: shows the linked sidecar, or brings it to the
 * front when it is already showing.
 */
class PanelLinkListener implements Runnable {
    private final SidecarContentPanel panel;
    private final SidecarDialog frame;

    PanelLinkListener(SidecarContentPanel panel, SidecarDialog frame) {
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void run() {
        if (frame == null || !panel.isEnabled()) {
            return;
        }
        if (frame.isVisible()) {
            frame.toFront();
        } else {
            frame.updatePosition();
            frame.setVisible(true);
        }
    }
}
