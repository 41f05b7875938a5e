package feature.optionchain.ui;

import veldaren.sidecar.SidecarDialog;

/**
 * Root pane of the side windows the option chain opens, such as the spread builder: like every
 * option chain sidecar, the window closes with the Escape key.
 */
public class OptionChainRootPane extends EscapeCloseRootPane {

    private static final long serialVersionUID = 1L;

    public OptionChainRootPane(SidecarDialog owner) {
        super(owner);
    }
}
