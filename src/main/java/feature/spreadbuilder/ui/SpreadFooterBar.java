package feature.spreadbuilder.ui;

import javax.swing.JComponent;

import veldaren.sidecar.SidecarBehavior;

/** Bar of a last-order sidecar; its close button disposes the sidecar window. */
class SpreadFooterBar extends SidecarBehavior {
    final LastOrderSpreadWindow window;

    SpreadFooterBar(LastOrderSpreadWindow window) {
        super();
        this.window = window;
    }

    @Override
    protected void onCloseRequested(JComponent source) {
        if (window != null) {
            window.dispose();
        } else {
            super.onCloseRequested(source);
        }
    }
}
