package feature.mainwin.intro;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarRootPane;

/**
 * Root pane of the intro sidecar, docked below the main window.
 */
class Flags extends SidecarRootPane {

    /** @param marker constructor marker of the sidecar's factory method; not used */
    Flags(SidecarDialog window, Object marker) {
        super(window);
    }
}
