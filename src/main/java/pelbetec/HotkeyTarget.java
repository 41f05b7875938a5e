package pelbetec;

import java.awt.Component;
import java.util.EventObject;

/** What a dispatched hotkey acts on: the target (a table or page) and the event that asked. */
public class HotkeyTarget
{
    private final Object m_target;
    private final EventObject m_event;

    public HotkeyTarget( Object target, EventObject event )
    {
        m_target = target;
        m_event = event;
    }

    public Object getTarget()
    {
        return m_target;
    }

    public EventObject getEvent()
    {
        return m_event;
    }

    /** The component the action runs on: the target where it is one, else the event's source. */
    public Component getComponent()
    {
        if ( m_target instanceof Component )
        {
            return (Component) m_target;
        }
        Object src = m_event == null ? null : m_event.getSource();
        return src instanceof Component ? (Component) src : null;
    }
}
