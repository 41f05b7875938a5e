package pelbetec.selection;

import java.util.EventObject;

/** A selection made or entered in a component; the source may be unknown (null). */
public class SelectionEvent
{
    private final Object m_source;

    public SelectionEvent( Object source )
    {
        m_source = source;
    }

    public Object getSource()
    {
        return m_source;
    }

    /** The event behind this one where the source is one, else null. */
    public EventObject getCause()
    {
        return m_source instanceof EventObject ? (EventObject) m_source : null;
    }
}
