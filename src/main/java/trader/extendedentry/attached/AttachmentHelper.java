package trader.extendedentry.attached;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import qmor.orders.ConnectorListener;

/**
 * Keeps the parts shown with a connector popup: each is attached once, with the popup's connector,
 * and all are refreshed together when the popup repaints.
 */
public class AttachmentHelper {
    private final Window popup;
    private final ConnectorListener connector;
    private final int arrowOffset;
    private final int boxGap;
    private final List<ConnectorListener> parts = new CopyOnWriteArrayList<>();

    public AttachmentHelper(Window popup, ConnectorListener connector, int arrowOffset, int boxGap) {
        this.popup = popup;
        this.connector = connector;
        this.arrowOffset = arrowOffset;
        this.boxGap = boxGap;
    }

    /** Attaches the part (and the connector, the first time) and keeps it. */
    public void add(ConnectorListener part) {
        if (part == null) {
            return;
        }
        if (!connector.isAttached()) {
            connector.attach();
        }
        if (!part.isAttached()) {
            part.attach();
        }
        if (!parts.contains(part)) {
            parts.add(part);
        }
    }

    /** Refreshes the connector and the parts while the popup shows. */
    public void refresh() {
        if (!popup.isShowing()) {
            return;
        }
        connector.refresh();
        for (ConnectorListener part : parts) {
            part.refresh();
        }
    }

    /** How far the connector's arrow sits in from the popup's edge. */
    public int getArrowOffset() {
        return arrowOffset;
    }

    /** The gap kept between the popup's box and the anchor. */
    public int getBoxGap() {
        return boxGap;
    }
}
