package trader.quotedetails.sidecar;

import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * A sidecar dialog docked to a parent window, holding the listener of the content it shows.
 */
public class SidecarFrame extends SidecarDialog implements QuoteSidecarHolder
{
    private final SidecarListener sidecarListener;

    public SidecarFrame(Window parent, SidecarListener listener, SidecarPlacement placement)
    {
        super(parent, placement);
        this.sidecarListener = listener;
    }

    /** Its pane reaches the shown row through the listener, once the frame is built. */
    @Override
    protected veldaren.sidecar.SidecarContentPane createContent(SidecarDialog dialog)
    {
        return new QuoteSidecarPane(dialog);
    }

    @Override
    public QuoteSidecarPane getContent()
    {
        return (QuoteSidecarPane) super.getContent();
    }

    /** The listener of the content shown in this sidecar. */
    public SidecarListener getSidecarListener()
    {
        return sidecarListener;
    }
}
