package trader.quotedetails.sidecar;

import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * A sidecar dialog docked to a parent window, holding the listener of the content it shows.
 */
public class SidecarFrame extends SidecarDialog
{
    private final SidecarListener sidecarListener;

    public SidecarFrame(Window parent, SidecarListener listener, SidecarPlacement placement)
    {
        super(parent, placement);
        this.sidecarListener = listener;
    }

    /** The listener of the content shown in this sidecar. */
    public SidecarListener getSidecarListener()
    {
        return sidecarListener;
    }
}
