package trader.extendedentry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Order;

import veldaren.wintab.WintabEventListener;

/**
 * Holds the order an extended entry edits and tells the registered listeners of what changed in
 * it. A listener registered twice is told once.
 */
public class ExtendedOrderEditor
{
    private final Set<WintabEventListener> listeners = new CopyOnWriteArraySet<>();
    private Order order;

    public ExtendedOrderEditor(final Order order)
    {
        this.order = order;
    }

    public Order getOrder()
    {
        return order;
    }

    /** Replaces the edited order and reports it as modified. */
    public void setOrder(final Order order)
    {
        this.order = order;
        fireEvent(ExtendedOrderEditorEvent$Type.ORDER_MODIFIED);
    }

    public void addListener(final WintabEventListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(final WintabEventListener listener)
    {
        listeners.remove(listener);
    }

    /** Sends an event of the given type to every listener. */
    public void fireEvent(final ExtendedOrderEditorEvent$Type type)
    {
        final ExtendedEditorEvent event = new ExtendedEditorEvent(this, type);
        for (final WintabEventListener listener : listeners)
        {
            listener.onWintabEvent(event);
        }
    }
}
