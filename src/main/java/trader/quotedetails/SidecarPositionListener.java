/*
 * Each move, resize or show of the parent asks the holder for its current dialog at event time, so
 * a sidecar created or replaced later is still followed and a holder with no dialog is skipped.
 */
package trader.quotedetails;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;

/**
 * Keeps an attached quote details sidecar beside its parent window: moves it when the parent
 * moves or is resized, and hides it with the parent.
 */
class SidecarPositionListener extends ComponentAdapter {
    private final QuoteDetailsWindowManager manager;
    private final SidecarHolder sidecarHolder;

    SidecarPositionListener(QuoteDetailsWindowManager manager, SidecarHolder sidecarHolder) {
        this.manager = manager;
        this.sidecarHolder = sidecarHolder;
    }

    QuoteDetailsWindowManager getManager() {
        return manager;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        reposition();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        reposition();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // A sidecar hidden by componentHidden stays hidden when the parent reappears, because
        // reposition only updates a dialog that is already visible.
        reposition();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        SidecarDialog dialog = sidecarHolder.getDialog();
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    private void reposition() {
        SidecarDialog dialog = sidecarHolder.getDialog();
        // Invisible dialogs are not positioned; the position is only recomputed while the sidecar
        // is shown.
        if (dialog != null && dialog.isVisible()) {
            dialog.updatePosition();
        }
    }
}
