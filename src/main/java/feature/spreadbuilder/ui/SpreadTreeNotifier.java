package feature.spreadbuilder.ui;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

/** Content pane of an option-spread sidecar: it shows the builder's spread panel unwrapped. */
class SpreadTreeNotifier extends SidecarContentPane {
    final OptionSpreadWindow window;

    SpreadTreeNotifier(OptionSpreadWindow window, SidecarDialog owner) {
        super(owner);
        this.window = window;
    }
}
