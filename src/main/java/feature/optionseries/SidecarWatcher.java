package feature.optionseries;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;

/** Runs the option series panel's trading logic only while the sidecar holding the panel is shown. */
class SidecarWatcher implements SidecarListener {

    private final OptionSeriesTabablePanel panel;

    SidecarWatcher(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void setSidecarVisible(SidecarDialog sidecarDialog, boolean visible) {
        if (sidecarDialog != null && SwingUtilities.isDescendingFrom(panel, sidecarDialog)) {
            panel.setLogicEnabled(visible);
        }
    }
}
