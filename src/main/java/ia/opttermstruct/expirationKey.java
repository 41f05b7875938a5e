package ia.opttermstruct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * The term structure shown as a sidecar beside an option model window.
 */
public class expirationKey extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    public expirationKey(Window owner, SidecarPlacement placement, Component termStructure) {
        super(owner, placement);
        getContentPane().setLayout(new BorderLayout());
        if (termStructure != null) {
            getContentPane().add(termStructure, BorderLayout.CENTER);
        }
    }
}
