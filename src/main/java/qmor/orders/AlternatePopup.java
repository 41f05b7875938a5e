/*
 * Ties an alternatives sidecar to one connector popup, placed on the right of the popup's content
 * pane. The popup is kept so code holding the sidecar can get back to it.
 */
package qmor.orders;

import java.awt.Window;

import trader.extendedentry.attached.AlternateSidecar;
import trader.extendedentry.attached.AttachedLeftPanel;
import trader.extendedentry.attached.AttachedRightPanel;

import veldaren.sidecar.ComponentPointerSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;

/** The alternatives sidecar of a connector popup, beside the popup. */
class AlternatePopup extends AlternateSidecar {
    private static final long serialVersionUID = 1L;

    private final ConnectorPopup popup;

    AlternatePopup(ConnectorPopup popup, AttachedLeftPanel left, AttachedRightPanel right, Window owner) {
        // The title is empty, and the pointer strategy follows the popup's whole content pane
        // rather than one field inside it.
        super(owner, new ComponentPointerSidecarStrategy(popup, popup.getContentPane(), SidecarSideLocation.RIGHT), "", left, right);
        this.popup = popup;
    }

    ConnectorPopup getPopup() {
        return popup;
    }
}
