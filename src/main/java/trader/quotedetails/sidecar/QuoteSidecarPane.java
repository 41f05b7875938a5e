package trader.quotedetails.sidecar;

import jclient.OrderRow;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

/**
 * The content pane of a quote details sidecar. The order row it stands for is the one of the
 * sidecar's content.
 */
public class QuoteSidecarPane extends SidecarContentPane {
    private static final long serialVersionUID = 1L;

    public QuoteSidecarPane(SidecarDialog window) {
        super(window);
    }

    private SidecarContent content() {
        SidecarDialog window = getSidecarWindow();
        if (window instanceof SidecarFrame) {
            SidecarListener listener = ((SidecarFrame) window).getSidecarListener();
            if (listener instanceof SidecarContent) {
                return (SidecarContent) listener;
            }
        }
        return null;
    }

    /** The row the sidecar shows; null while it shows none. */
    public OrderRow getOrder() {
        SidecarContent content = content();
        return content == null ? null : content.getOrder();
    }

    /** Shows the row in the sidecar. */
    public void setOrder(OrderRow row) {
        SidecarContent content = content();
        if (content != null) {
            content.setOrder(row);
        }
    }
}
