package feature.spreadbuilder.ui;

import javax.swing.JComponent;

import veldaren.sidecar.SidecarBehavior;

/** Title bar of an option-spread sidecar; its close button disposes the sidecar window. */
class SpreadDialogButtonBar extends SidecarBehavior {
    final OptionSpreadWindow window;

    SpreadDialogButtonBar(OptionSpreadWindow window) {
        super();
        this.window = window;
    }

    @Override
    protected void onCloseRequested(JComponent source) {
        // Disposing the window also removes its listener from the builder.
        if (window != null) {
            window.dispose();
        } else {
            super.onCloseRequested(source);
        }
    }
}
