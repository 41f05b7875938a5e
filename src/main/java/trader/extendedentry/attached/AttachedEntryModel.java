package trader.extendedentry.attached;

import qmor.orders.ConnectorListener;

/**
 * The attached order entry of a connector popup: the content shown in the holder, attached with
 * the parts it leads to and refreshed with them.
 */
public class AttachedEntryModel implements ConnectorListener {
    private final ContentHolder holder;
    private final ConnectorListener next;
    private boolean attached;

    public AttachedEntryModel(ContentHolder holder, ConnectorListener next) {
        this.holder = holder;
        this.next = next == null ? ConnectorListener.DEFAULT : next;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void attach() {
        attached = true;
        if (!next.isAttached()) {
            next.attach();
        }
    }

    /** Lays the content out again and repaints it. */
    @Override
    public void refresh() {
        holder.revalidate();
        holder.repaint();
        next.refresh();
    }
}
