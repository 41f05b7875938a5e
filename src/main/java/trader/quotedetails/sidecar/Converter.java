package trader.quotedetails.sidecar;

import javax.swing.JButton;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;

import trader.common.tag.Tags;

/**
 * Header strip of the quote details sidecar: the close button and a button that replaces the
 * sidecar with a quote details window of its own.
 */
class Converter extends SidecarBehavior {
    private static final long serialVersionUID = 1L;

    /** The sidecar the strip belongs to; SwitchContentAction disposes it and reads its facade. */
    final QuoteDetailsSidecar sidecar;
    /** The dialog the strip is laid out in. */
    final SidecarDialog dialog;

    Converter(QuoteDetailsSidecar sidecar, SidecarDialog dialog) {
        super();
        this.sidecar = sidecar;
        this.dialog = dialog;
        JButton openInWindow = new JButton(new SwitchContentAction(this, Tags.OPEN_IN_WINDOW));
        openInWindow.setFocusable(false);
        setWestComponent(openInWindow);
    }
}
