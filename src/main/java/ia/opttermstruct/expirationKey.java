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

    /** Whether the series controller is drawn for the model's current contract. */
    static boolean isInSync(ia.altatec.model.AltaTecPanel model, OptionContract2 series) {
        return model != null && series != null && series.getContract() != null
                && jclient.Contract2.isSame(series.getContract(), model.getContract());
    }

    /** Whether the series controller takes the model's selections: it follows them and is in sync. */
    static boolean accepts(ia.altatec.model.AltaTecPanel model, OptionContract2 series) {
        return series != null && series.isEnabled() && isInSync(model, series);
    }

    public expirationKey(Window owner, SidecarPlacement placement, Component termStructure) {
        super(owner, placement);
        getContentPane().setLayout(new BorderLayout());
        if (termStructure != null) {
            getContentPane().add(termStructure, BorderLayout.CENTER);
        }
    }
}
