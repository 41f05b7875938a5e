package feature.mainwin.intro;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

/**
 * Content pane of the intro sidecar: holds the intro header as its body.
 */
class FinancialsPeriod extends SidecarContentPane {

    /** @param marker constructor marker of the sidecar's factory method; not used */
    FinancialsPeriod(SidecarDialog window, Object marker) {
        super(window);
    }
}
