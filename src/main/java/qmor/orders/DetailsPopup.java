/*
 * Ties a details sidecar to one connector popup. The sidecar points from the right at the
 * startEdit component and is titled with the details tag's text. The popup is kept so code holding
 * the sidecar can reach the popup it belongs to.
 */
package qmor.orders;

import java.awt.Component;
import java.awt.Window;

import trader.common.tag.Tags;
import trader.extendedentry.attached.AttachedLeftPanel;
import trader.extendedentry.attached.AttachedRightPanel;
import trader.extendedentry.attached.DetailsSidecar;

import veldaren.sidecar.ComponentPointerSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;

/** The details sidecar of a connector popup, pointing at the field whose details it shows. */
class DetailsPopup extends DetailsSidecar {
    private static final long serialVersionUID = 1L;

    private final ConnectorPopup popup;

    DetailsPopup(ConnectorPopup popup, AttachedLeftPanel left, AttachedRightPanel right, Window owner, Component startEdit) {
        super(owner, new ComponentPointerSidecarStrategy(popup, startEdit, SidecarSideLocation.RIGHT), Tags.DETAILS.getText(), left, right);
        this.popup = popup;
    }

    ConnectorPopup getPopup() {
        return popup;
    }
}
