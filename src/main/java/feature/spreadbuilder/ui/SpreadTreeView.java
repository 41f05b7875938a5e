package feature.spreadbuilder.ui;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

/** Content pane of a last-order sidecar: it shows the spread's title panel. */
class SpreadTreeView extends SidecarContentPane {
    final LastOrderSpreadWindow window;

    SpreadTreeView(LastOrderSpreadWindow window, SidecarDialog owner) {
        super(owner);
        this.window = window;
    }
}
