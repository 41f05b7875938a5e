package trader.order;

import jclient.Order;

import jfix.OrderPreview;

import talrenex.FixMessage;

/**
 * Hears the answer to a what-if order: the server previews the order's margin and commission
 * impact without placing it. Exactly one of the callbacks is called per preview.
 */
public abstract class PreviewListener {

    protected PreviewListener() {
    }

    /** The server accepted the preview; it holds the impact figures. */
    public abstract void onPreviewAccepted(Order order, OrderPreview preview);

    /** The server rejected the what-if order; the message carries the reason. */
    public abstract void onPreviewRejected(Order order, FixMessage rejectMessage);

    /** The preview could not be made; preview may be null when no answer came. */
    public abstract void onPreviewError(Order order, OrderPreview preview, String message);
}
