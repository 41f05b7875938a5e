package feature.sidecar;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sizes the sidecar to the page the user switched to; pages of a sidecar differ in height.
 */
class TabChangeListener implements ChangeListener {
    final SidecarPagesPanel panel;
    final JTabbedPane tabPane;

    TabChangeListener(SidecarPagesPanel panel, JTabbedPane tabPane) {
        this.panel = panel;
        this.tabPane = tabPane;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = tabPane.getSelectedIndex();
        ListTab[] pages = SidecarPagesPanel.pagesOf(panel);
        if (index < 0 || index >= pages.length) {
            return;
        }
        SidecarPagesPanel.logger().debug("Sidecar page {} selected", index);
        SidecarPagesPanel.ownerOf(panel).pack();
    }
}
