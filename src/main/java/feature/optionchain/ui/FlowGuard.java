package feature.optionchain.ui;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarRootPane;

/**
 * Root pane of a side panel with enhanced content. Its outline has no corner margin on a top or
 * bottom side, so the content runs flush into the window it is docked to.
 */
public class FlowGuard extends SidecarRootPane {

    public FlowGuard(SidecarDialog window) {
        super(window);
    }
}
