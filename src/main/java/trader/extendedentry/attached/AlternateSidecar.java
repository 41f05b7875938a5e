/*
 * Builds a titled sidecar dialog around two given panels. The constructor places both panels in a
 * transparent border-layout body inside a titled content panel and installs that as the dialog's
 * content. The getters return the same panel objects that were laid out.
 */
package trader.extendedentry.attached;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/** The sidecar beside an order entry showing the alternatives of an attached order: its fields on the left, the other choices on the right. */
public abstract class AlternateSidecar extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    private final AttachedLeftPanel left;
    private final AttachedRightPanel right;

    protected AlternateSidecar(Window owner, SidecarPlacement placement, String title, AttachedLeftPanel left, AttachedRightPanel right) {
        super(owner, placement);
        this.left = left;
        this.right = right;
        SidecarContentPanel content = new SidecarContentPanel(title);
        JPanel body = new JPanel(new BorderLayout());
        body.setOpaque(false);
        // Either panel may be null and is then left out. With no left panel, the right one, at the
        // center, fills the whole body.
        if (left != null) {
            body.add(left, BorderLayout.WEST);
        }
        if (right != null) {
            body.add(right, BorderLayout.CENTER);
        }
        content.add(body);
        getContent().setContent(content);
    }

    public AttachedLeftPanel getLeftPanel() {
        return left;
    }

    public AttachedRightPanel getRightPanel() {
        return right;
    }
}
