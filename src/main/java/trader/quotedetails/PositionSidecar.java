package trader.quotedetails;

import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.TabSidecar;

import trader.quotedetails.sidecar.SidecarContent;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The position sidecar of a table row: shows the row's quote details beside the row, in a dialog
 * the manager records for the tab.
 */
class PositionSidecar extends TabSidecar {
    private final QuoteDetailsWindowManager manager;
    private final ActivatableContainer parent;
    private final Tab tab;
    private final SidecarContent content;
    private final OrientedSidecarSized placement;

    PositionSidecar(QuoteDetailsWindowManager manager, ActivatableContainer parent, Tab tab, SidecarContent content,
            OrientedSidecarSized placement) {
        this.manager = manager;
        this.parent = parent;
        this.tab = tab;
        this.content = content;
        this.placement = placement;
    }

    /** The window the sidecar is docked to. */
    ActivatableContainer getParent() {
        return parent;
    }

    /** A sidecar whose dialog is gone frees its tab's slot, so the tab's next row opens a new one. */
    @Override
    protected void disposeWindow() {
        super.disposeWindow();
        if (tab != null && getType() != null && tab.getSidecar(getType()) == this) {
            tab.putSidecar(getType(), null);
        }
    }

    @Override
    public SidecarDialog createDialog(Window owner) {
        return QuoteDetailsWindowManager.createSidecarFor(manager, owner, content, tab, content, placement);
    }
}
