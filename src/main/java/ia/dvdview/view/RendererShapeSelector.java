/*
 * A sidecar dialog of the owner window, placed by the given placement, whose content pane is
 * filled by the dividends component.
 */
package ia.dvdview.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * The dividend view shown as a sidecar beside an option model window.
 */
public class RendererShapeSelector extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    public RendererShapeSelector(Window owner, SidecarPlacement placement, Component dividends) {
        super(owner, placement);
        getContentPane().setLayout(new BorderLayout());
        // A null component is skipped, so the dialog opens empty rather than failing.
        if (dividends != null) {
            getContentPane().add(dividends, BorderLayout.CENTER);
        }
    }
}
