package trader.common.cheatsheet;

import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * A sidecar showing a cheat sheet beside its window. An auto-hiding one goes away when the state
 * of the desktop changes, e.g. its window is iconified or maximized.
 */
public class CheatSheetDialog extends SidecarDialog {

    private boolean autoHide;

    public CheatSheetDialog(Window owner, SidecarPlacement placement, boolean autoHide) {
        super(owner, placement);
        this.autoHide = autoHide;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }
}
