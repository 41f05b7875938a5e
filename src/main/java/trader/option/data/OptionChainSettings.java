package trader.option.data;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * How a window's option chain tables behave: whether several options can be selected at once,
 * and the sort the user set on them. Listeners hear of a sort change so the chain can be laid out
 * again in the new order.
 */
public class OptionChainSettings
{
    private final CopyOnWriteArrayList<ChangeListener> m_listeners = new CopyOnWriteArrayList<>();
    private volatile boolean m_multiSelection;
    /** Bumped on each sort change; the chain compares it to know its order is old. */
    private volatile int m_sortVersion;

    public boolean isMultiSelection()
    {
        return m_multiSelection;
    }

    public void setMultiSelection(boolean multiSelection)
    {
        m_multiSelection = multiSelection;
    }

    public int sortVersion()
    {
        return m_sortVersion;
    }

    /** The user sorted a chain table; the new order is kept and the listeners told. */
    public void sortChanged()
    {
        m_sortVersion++;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : m_listeners)
        {
            listener.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener)
    {
        m_listeners.addIfAbsent(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        m_listeners.remove(listener);
    }
}
