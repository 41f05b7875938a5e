package trader.option.data;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.MarketDataRow;

/**
 * The option chain a window shows, by name (its underlying and expiries), with the listeners of
 * its tables. The window's loader tells the model when the chain is rebuilt or an option updates.
 */
public class ChainModel
{
    private final CopyOnWriteArrayList<OptionChainListener> m_listeners = new CopyOnWriteArrayList<>();
    private volatile String m_name = "";

    /** The chain's name, e.g. the underlying's symbol; empty before a chain is loaded. */
    public String name()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name == null ? "" : name;
    }

    public void addListener(OptionChainListener listener)
    {
        if (listener != null)
        {
            m_listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(OptionChainListener listener)
    {
        m_listeners.remove(listener);
    }

    /** Tells the listeners the chain's rows were rebuilt. */
    public void fireChainChanged()
    {
        for (OptionChainListener listener : m_listeners)
        {
            listener.chainChanged(this);
        }
    }

    /** Tells the listeners the option's data changed. */
    public void fireOptionUpdated(MarketDataRow row)
    {
        for (OptionChainListener listener : m_listeners)
        {
            listener.optionUpdated(this, row);
        }
    }
}
